/*
 * Draws MessageList from a fixed, ordered list of rows: a notice, three admin message rows, one
 * non-admin message row and a badge row with a link. Retries go to messageListPreviewRetryClick,
 * which does nothing. buildList keeps the order in which rows are added, and MessageList receives
 * them in that order. PartWrapper takes all its arguments by position, so each value must stay in
 * its slot.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.SharpCornersShape
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.views.compose.longParagraphBlock
import io.intercom.android.sdk.views.compose.paragraphBlock

internal val messageListPreviewContent: @Composable () -> Unit = {
    MessageList(
        Modifier,
        buildList {
            // Added first, so the notice text comes before every message.
            add(
                ContentRow.TemporaryExpectationRow("Our response times are slower than usual. We\u2019re working hard to get to your message"),
            )
            // The first admin message holds two blocks, paragraphBlock then longParagraphBlock. It
            // uses the seven-argument PartWrapper form, which passes no shape.
            add(
                ContentRow.MessageRow(
                    ContentRow.MessageRow.PartWrapper(
                        Part.Builder()
                            .withParticipantIsAdmin(
                                true,
                            ).withBlocks(listOf(paragraphBlock, longParagraphBlock)).build(),
                        false,
                        null,
                        true,
                        true,
                        "SDKTestApp",
                        false,
                    ),
                ),
            )
            // The second admin message uses nine arguments, adding a Boolean and
            // SharpCornersShape(bottomEnd = true). Its fifth argument is false where the
            // neighbouring admin rows pass true.
            add(
                ContentRow.MessageRow(
                    ContentRow.MessageRow.PartWrapper(
                        Part.Builder()
                            .withParticipantIsAdmin(
                                true,
                            ).withBlocks(listOf(paragraphBlock)).build(),
                        false,
                        null,
                        true,
                        false,
                        "SDKTestApp",
                        false,
                        true,
                        SharpCornersShape(bottomEnd = true),
                    ),
                ),
            )
            // This row matches the second admin message except for three slots: its fifth argument
            // is true, its eighth is false, and its shape sharpens topStart instead of bottomEnd.
            add(
                ContentRow.MessageRow(
                    ContentRow.MessageRow.PartWrapper(
                        Part.Builder()
                            .withParticipantIsAdmin(
                                true,
                            ).withBlocks(listOf(paragraphBlock)).build(),
                        false,
                        null,
                        true,
                        true,
                        "SDKTestApp",
                        false,
                        false,
                        SharpCornersShape(topStart = true),
                    ),
                ),
            )
            // The only non-admin part. It is also the only row with true as the second argument
            // and a string resource id, intercom_message_state_sending, in the slot where the
            // others pass null.
            add(
                ContentRow.MessageRow(
                    ContentRow.MessageRow.PartWrapper(
                        Part.Builder()
                            .withParticipantIsAdmin(
                                false,
                            ).withBlocks(listOf(paragraphBlock)).build(),
                        true,
                        R.string.intercom_message_state_sending,
                        false,
                        true,
                        "SDKTestApp",
                        true,
                    ),
                ),
            )
            // Added last, so the badge row and its link close the list.
            add(ContentRow.IntercomBadgeRow("https://www.intercom.com"))
        },
        onRetryMessageClicked = messageListPreviewRetryClick,
    )
}
