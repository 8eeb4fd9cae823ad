/*
 * Draws MessageList with a notice row, a team presence row and a badge row, in that order. The
 * presence row holds an unassigned state built from three avatars and two lines of text. Retries
 * go to teamPresenceMessageListPreviewRetryClick, which does nothing. Unlike
 * messageListPreviewContent, this list holds no message rows.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.views.holder.TeamPresenceState

internal val teamPresenceMessageListPreviewContent: @Composable () -> Unit = {
    MessageList(
        Modifier,
        buildList {
            add(
                ContentRow.TemporaryExpectationRow("Our response times are slower than usual. We\u2019re working hard to get to your message"),
            )
            // The three avatars differ only in their second argument, "A", "B" and "C".
            // primaryText and secondaryText are passed by name, so their order here does not
            // matter.
            add(
                ContentRow.TeamPresenceRow(
                    TeamPresenceState.UnassignedPresenceState(
                        teamProfileAvatars = listOf(
                            Avatar.create("", "A"),
                            Avatar.create("", "B"),
                            Avatar.create("", "C"),
                        ),
                        primaryText = "Typically replies in under 1m",
                        secondaryText = "Send us a message and one of our teammates will be happy to help you",
                    ),
                ),
            )
            // Added last, so the badge row and its link close the list.
            add(ContentRow.IntercomBadgeRow("https://www.intercom.com"))
        },
        onRetryMessageClicked = teamPresenceMessageListPreviewRetryClick,
    )
}
