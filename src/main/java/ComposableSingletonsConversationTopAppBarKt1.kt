/*
 * Draws ConversationTopAppBar in the Loading state with an empty click handler, so it needs
 * neither content data nor a live callback.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState

internal val conversationTopAppBarPreviewContent: @Composable () -> Unit = {
    ConversationTopAppBar(
        ConversationUiState.Loading,
        conversationTopAppBarPreviewClick,
    )
}
