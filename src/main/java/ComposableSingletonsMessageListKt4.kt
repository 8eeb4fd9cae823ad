/*
 * Places teamPresenceMessageListPreviewContent inside a Material Surface, so the list draws on the
 * surface colour.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val teamPresenceMessageListPreviewSurface: @Composable () -> Unit = {
    Surface(
        content = teamPresenceMessageListPreviewContent,
    )
}
