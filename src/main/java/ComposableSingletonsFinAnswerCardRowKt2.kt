/*
 * Draws FinAnswerCardRow for a non-admin Part that holds a single paragraphBlock and two sources
 * of type "other" that differ only in title. It passes false in the slot where
 * finAnswerCardRowAiAnswerPreviewContent passes true.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.Source

/**
 * This Part sets sources but never calls withAiAnswerInfo, the reverse of
 * finAnswerCardRowAiAnswerPreviewContent, so the two lambdas show each of those inputs on its own.
 */
internal val finAnswerCardRowSourcesPreviewContent: @Composable () -> Unit = {
    FinAnswerCardRow(
        Modifier,
        Part.Builder()
            .withParticipantIsAdmin(
                false,
            ).withBlocks(
                listOf(
                    paragraphBlock,
                ),
            ).withSources(
                listOf(
                    Source(
                        id = "",
                        type = "other",
                        title = "Changing the date of your stay using our mobile app",
                        url = "",
                    ),
                    Source(
                        id = "",
                        type = "other",
                        title = "Cancel your booking",
                        url = "",
                    ),
                ),
            ).build(),
        false,
    )
}
