/*
 * A click handler that takes a String and does nothing with it.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

internal val composerSuggestionPreviewClick: Function1<String, Unit> = {
    it: String
    ->
}
