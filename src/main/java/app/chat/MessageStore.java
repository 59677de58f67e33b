/*
 * Keeps the chat message list in a MutableStateFlow and exposes it read-only as a StateFlow. Every
 * change publishes a new list instead of mutating the current one, so collectors see each update.
 */
package app.chat;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.cysarex.envisionai.ask_envision.MessagePojo;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class MessageStore {

    private final MutableStateFlow<List<MessagePojo>> messageState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    private final StateFlow<List<MessagePojo>> messagesFlowField = FlowKt.asStateFlow(messageState);

    public void addMessage(MessagePojo message) {
        // Copies the current value into a fresh list before appending. Mutating the published list
        // in place would leave the flow's value equal, and the flow would emit nothing to
        // collectors.
        SnapshotStateList currentList = SnapshotStateKt.toMutableStateList((Collection) messageState.getValue());
        currentList.add(message);
        messageState.setValue(currentList);
    }

    public StateFlow<List<MessagePojo>> messagesFlow() {
        return messagesFlowField;
    }

    public boolean isEmpty() {
        return ((List) messageState.getValue()).isEmpty();
    }

    public void clear() {
        messageState.setValue(CollectionsKt.emptyList());
    }
}
