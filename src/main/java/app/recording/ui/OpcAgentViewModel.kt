package app.recording.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.agents.AgentStore
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import app.chat.ConnectionManager
import app.storage.BindingStore
import app.ws.WebSocketClient
import chat.AgentNameCollector
import chat.ConnectionStateCollector
import chat.BindEventCollector
import chat.ChatUiState
import chat.ToolResultLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

/** View model of one OPC agent's chat (also named chat.ChatViewModel and chat.ToolViewModel). */
class OpcAgentViewModel(application: Application, val agentId: String) : AndroidViewModel(application) {
    val agentStore = AgentStore.getInstance(application)
    /**
     * binding, secrets and connection are other names for the same objects, not copies.
     */
    val binding get() = agentStore
    val binder = ConnectionManager(BindingStore(application, agentId))
    val secrets get() = binder
    val connectionManager = WebSocketClient(viewModelScope)
    val connection get() = connectionManager
    /**
     * Read once at construction. An agent missing from the list gets the default name.
     */
    private val agentName = agentStore.status.value.firstOrNull { it.id == agentId }?.name ?: "OPC 智能体"
    /**
     * Starts unbound and disconnected. reconnect in init moves it to Bound when a binding is
     * stored.
     */
    val _uiState = MutableStateFlow(
        ChatUiState(agentId, agentName, BindStatus.Unbound, ConnectionState.Disconnected, null, emptyList(), "请先扫码绑定 OPC 智能体", null, null, false, false)
    )
    /**
     * uiState, uiStateFlow and state all return this same MutableStateFlow.
     */
    val uiState get() = _uiState
    val uiStateFlow get() = _uiState
    val state get() = _uiState

    init {
        // The collectors live in viewModelScope and are cancelled when the view model is cleared.
        viewModelScope.launch { with(AgentNameCollector(this@OpcAgentViewModel)) { run() } }
        viewModelScope.launch { with(ConnectionStateCollector(this@OpcAgentViewModel)) { run() } }
        viewModelScope.launch { with(BindEventCollector(this@OpcAgentViewModel)) { run() } }
        reconnect()
    }

    /** Connects with the stored binding, if any. */
    fun reconnect() {
        // With no stored binding the state stays Unbound and nothing connects.
        val info = binder.currentBinding() ?: return
        // The state shows Bound and the connecting hint before the connection attempt starts.
        _uiState.update { it.copy(bindStatus = BindStatus.Bound, bindingInfo = info, statusHint = "正在连接...") }
        connectionManager.connect(info.relayUrl, info.token)
    }

    fun stopConnection() = connectionManager.disconnect()

    fun sendMessage(text: String) = TextSendHandler(1, this)(text)

    fun onQrCodeScanned(result: String) {
        // The scan result is handled in viewModelScope, so the work stops if the view model is
        // cleared.
        viewModelScope.launch(block = ToolResultLambda(this, result, null))
    }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }

    fun clearBindSuccess() = _uiState.update { it.copy(bindSuccessMessage = null) }

    fun onSettingsClick() = _uiState.update { it.copy(showSettings = true) }

    fun onSettingsDismiss() = _uiState.update { it.copy(showSettings = false) }

    /** Reconnects the relay and waits up to 10 s for it to come up. */
    suspend fun testConnection(): String {
        if (binder.currentBinding() == null) return "未绑定"
        // Reconnects only when not already Connected, so a live link is not restarted.
        if (connectionManager.connectionState.value != ConnectionState.Connected) reconnect()
        // first suspends until Connected. After 10 000 ms withTimeoutOrNull gives null and the
        // answer is failure.
        val ok = withTimeoutOrNull(10_000) { connectionManager.connectionState.first { it == ConnectionState.Connected } }
        return if (ok != null) "连接正常" else "连接失败"
    }

    suspend fun unbindDevice() {
        // The link is closed first, then the stored binding is removed, then the UI is reset.
        connectionManager.disconnect()
        binder.clearBinding()
        _uiState.update {
            it.copy(bindStatus = BindStatus.Unbound, connectionStatus = ConnectionState.Disconnected, bindingInfo = null,
                statusHint = "已解除绑定，请重新扫码", showSettings = false)
        }
    }

    suspend fun disconnectRelay() = connectionManager.disconnect()

    /**
     * Closes the socket when the view model is destroyed.
     */
    override fun onCleared() = connectionManager.disconnect()
}

/**
 * Every created view model gets this agentId. The cast assumes modelClass is OpcAgentViewModel.
 */
class OpcAgentViewModelFactory(private val application: Application, private val agentId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OpcAgentViewModel(application, agentId) as T
}
