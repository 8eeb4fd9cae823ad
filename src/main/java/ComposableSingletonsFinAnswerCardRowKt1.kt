/*
 * Draws FinAnswerCardRow for one built Part from a non-admin participant. The Part's only block is
 * articleBlock, and it also carries AI answer info made of a disclaimer sentence and a link. The
 * trailing true is passed by position, so its meaning is set by FinAnswerCardRow.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.models.AiAnswerInfo
import io.intercom.android.sdk.models.Part

internal val finAnswerCardRowAiAnswerPreviewContent: @Composable () -> Unit = {
    FinAnswerCardRow(
        Modifier,
        Part.Builder()
            .withParticipantIsAdmin(
                false,
            ).withBlocks(listOf(articleBlock))
            .withAiAnswerInfo(
                AiAnswerInfo(
                    "This answer was auto generated using AI. There\u2019s a chance it may not be fully correct.",
                    "https://www.intercom.com",
                ),
            ).build(),
        true,
    )
}
