/*
 * A retry handler that takes a Part and ignores it.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import io.intercom.android.sdk.models.Part

internal val messageListPreviewRetryClick: Function1<Part, Unit> = {
    it: Part
    ->
}
