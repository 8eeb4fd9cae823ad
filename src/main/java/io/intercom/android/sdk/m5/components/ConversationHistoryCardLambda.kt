/*
 * Defines a conversation callback that accepts a Conversation and does nothing with it.
 */
package io.intercom.android.sdk.m5.components

import io.intercom.android.sdk.models.Conversation

private object ConversationHistoryCardLambda : (Conversation) -> Unit {
    override fun invoke(conversation: Conversation) {}
}
