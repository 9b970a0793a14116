/*
 * Drives the finance assistant chat for one assistant id and publishes a single FinanceChatUiState
 * through a read-only StateFlow view of _uiState. The constructor creates the stores and a
 * WebSocketClient on viewModelScope and sets an unbound initial state. It then launches
 * ObserveBindingLambda, ObserveStatusLambda and ObserveErrorLambda, and finally loads any saved
 * binding. Without a binding the state stays unbound; with one, the state is marked bound and a
 * connection opens with the binding's URL and token. Every later state write uses a compareAndSet
 * retry loop, and onCleared disconnects the client.
 */
package app.binding;

import android.app.Application;
import app.storage.DeviceRecordRepository;
import app.ws.WebSocketClient;
import app.chat.ConnectionManager;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.agent.AccountItem;
import app.agent.AgentInfo;
import app.binding.model.BindStatus;
import app.binding.model.ConnectionState;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FinanceChatViewModel extends androidx.lifecycle.AndroidViewModel {
    public final String assistantId;
    public final DeviceRecordRepository bindingStore;
    public final ConnectionManager chatRepository;
    public final WebSocketClient connectionManager;
    public final MutableStateFlow<FinanceChatUiState> _uiState;
    public final StateFlow<FinanceChatUiState> uiState;

    public FinanceChatViewModel(Application application, String assistantId) {
        super(application);
        this.assistantId = assistantId;
        // The shared repository from DeviceRecordRepository.Companion.getInstance is used here to
        // look up the stored agent's name.
        this.bindingStore = DeviceRecordRepository.Companion.getInstance(application);
        this.chatRepository = new ConnectionManager(application, assistantId);
        CoroutineScope viewModelScope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
        // The client is created on viewModelScope, the same scope in which the three observers
        // below are launched.
        this.connectionManager = new WebSocketClient(viewModelScope);
        AccountItem agent = this.bindingStore.findAgent(assistantId);
        String agentName = agent != null ? agent.getName() : null;
        // Falls back to a fixed default name when no agent is stored for this id or the stored
        // agent has a null name.
        if (agentName == null) {
            agentName = "财务小头头";
        }
        // The initial state is unbound and disconnected, with an empty message list and the bind
        // prompt. uiState must be assigned before the launches below, because each observer
        // receives this ViewModel.
        this._uiState = StateFlowKt.MutableStateFlow(new FinanceChatUiState(assistantId, agentName, BindStatus.Unbound, ConnectionState.Disconnected, null, CollectionsKt.emptyList(), "请先扫码绑定财务智能体", null, null, false, false));
        this.uiState = FlowKt.asStateFlow(this._uiState);
        BuildersKt.launch(viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveBindingLambda(this, null));
        BuildersKt.launch(viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveStatusLambda(this, null));
        BuildersKt.launch(viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveErrorLambda(this, null));
        // Runs after the observers are launched, so those coroutines may already be writing state
        // when the updates below run.
        AgentInfo agentInfoLoadBinding = this.chatRepository.loadBinding();
        if (agentInfoLoadBinding == null) {
            MutableStateFlow mutableStateFlow = this._uiState;
            Object value;
            // Retry until the state update is applied atomically
            do {
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(value, FinanceChatUiState.copy$default((FinanceChatUiState) value, null, BindStatus.Unbound, null, null, null, "请先扫码绑定财务智能体", null, null, false, false, 1979)));
            return;
        }
        MutableStateFlow mutableStateFlow2 = this._uiState;
        Object value2;
        do {
            value2 = mutableStateFlow2.getValue();
        } while (!mutableStateFlow2.compareAndSet(value2, FinanceChatUiState.copy$default((FinanceChatUiState) value2, null, BindStatus.Bound, null, agentInfoLoadBinding, null, "正在连接财务智能体...", null, null, false, false, 1963)));
        // Uses the binding's URL and token, which come from the AgentInfo that was just loaded.
        this.connectionManager.connect(agentInfoLoadBinding.getUrl(), agentInfoLoadBinding.getToken());
    }

    @Override
    protected final void onCleared() {
        // Closes the WebSocket client. The lifecycle library cancels viewModelScope itself when
        // the ViewModel is cleared, which also stops the observer coroutines.
        this.connectionManager.disconnect();
    }

    /**
     * Each pass reads the current value and retries compareAndSet until no other writer has
     * changed the state in between. The trailing mask passed to copy$default decides which fields
     * take the null and false arguments and which keep their current values.
     */
    public final void clearState() {
        MutableStateFlow mutableStateFlow;
        Object value;
        do {
            mutableStateFlow = this._uiState;
        } while (!mutableStateFlow.compareAndSet(value = mutableStateFlow.getValue(), FinanceChatUiState.copy$default((FinanceChatUiState) value, null, null, null, null, null, null, null, null, false, false, 1535)));
    }
}
