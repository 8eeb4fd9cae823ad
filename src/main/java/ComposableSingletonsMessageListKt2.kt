/*
 * Wraps messageListPreviewContent in a Material Surface, so the list draws on the theme's surface
 * colour.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val messageListPreviewSurface: @Composable () -> Unit = {
    Surface(
        content = messageListPreviewContent,
    )
}
