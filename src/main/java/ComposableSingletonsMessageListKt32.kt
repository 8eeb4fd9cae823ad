/*
 * A retry handler for Part values with an empty body.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import io.intercom.android.sdk.models.Part

internal val teamPresenceMessageListPreviewRetryClick: Function1<Part, Unit> = {
    it: Part
    ->
}
