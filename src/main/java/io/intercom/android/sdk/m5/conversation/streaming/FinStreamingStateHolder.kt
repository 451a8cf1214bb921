/*
 * Tracks one streamed reply at a time and publishes it as a read-only StateFlow that is either
 * Idle or Streaming. Each delta replaces the state, unless its uuid has already been committed or
 * it is older than the current stream's delta for the same uuid. When a set of committed uuids
 * arrives, the state goes back to Idle if it matches the uuid being streamed. Both methods lock on
 * the instance, so the committed set and the state change together.
 */
package io.intercom.android.sdk.m5.conversation.streaming

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import io.intercom.android.sdk.models.StreamingPart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FinStreamingStateHolder {

    private val _state = MutableStateFlow<StreamingMessageState>(StreamingMessageState.Idle)
    val state: StateFlow<StreamingMessageState> = _state.asStateFlow()

    fun onCommittedPartUuids(uuids: Set<String>) {
        synchronized(this) {
            // The new set replaces the old one rather than being merged with it, so a uuid left
            // out of it stops blocking later deltas.
            committedUuids = uuids
            val current = _state.value
            if (current is StreamingMessageState.Streaming && current.uuid in uuids) {
                _state.value = StreamingMessageState.Idle
            }
        }
    }


    private var committedUuids: Set<String> = emptySet()

    fun onStreamingDelta(data: ParsedNexusEvent.ConversationNexusEvent.FinStreaming, streamingPart: StreamingPart) {
        synchronized(this) {
            if (data.clientAssignedUUID in committedUuids) return
            val current = _state.value
            // With current index 5, a delta at 3 is dropped, but a delta at 5 or 6 replaces the
            // state; a delta for a different uuid always takes over.
            if (current is StreamingMessageState.Streaming &&
                current.uuid == data.clientAssignedUUID &&
                data.tokenSequenceIndex < current.tokenSequenceIndex
            ) {
                return
            }
            _state.value = StreamingMessageState.Streaming(
                uuid = data.clientAssignedUUID,
                blocks = data.blocks,
                part = streamingPart,
                tokenSequenceIndex = data.tokenSequenceIndex
            )
        }
    }
}
