/*
 * Defines a composable lambda that draws ComposerSuggestionLayout with a fixed prompt and three
 * reply suggestions. Taps go to composerSuggestionPreviewClick, which ignores them. The ids "1" to
 * "3" are distinct, and each is paired with its own label.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.ui.ReplySuggestion

internal val composerSuggestionLayoutPreviewContent: @Composable () -> Unit = {
    ComposerSuggestionLayout(
        Modifier,
        ContentRow.ComposerSuggestionRow(
            "How can we help?",
            listOf(
                ReplySuggestion("1", "Option 1"),
                ReplySuggestion("2", "Option 2"),
                ReplySuggestion("3", "Option 3"),
            ),
        ),
        composerSuggestionPreviewClick,
    )
}
