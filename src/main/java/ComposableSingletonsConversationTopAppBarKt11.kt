/*
 * A callback with no parameters and an empty body, so calling it has no effect.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

internal val conversationTopAppBarPreviewClick: Function0<Unit> = {}
