/*
 * Copies an incoming connection state into a Compose state. When the shown state is online and the
 * new one is offline or network-unavailable, it first suspends for delayMs, so a brief drop is not
 * shown at once.
 */
package transmission

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 状态变化自动监听与延迟更新
 * 实现状态延迟显示：从在线变为断开时延迟 delayMs 后更新
 */
private suspend fun ConnectionStateWatcher(
    state: ConnectionState,
    delayMs: Long,
    connectionState: MutableState<ConnectionState>
) {
    // States not listed in the branches leave the shown value unchanged.
    when (state) {
        ConnectionState.ONLINE -> {
            connectionState.value = state
        }

        ConnectionState.OFFLINE, ConnectionState.NETWORK_UNAVAILABLE -> {
            if (connectionState.value == ConnectionState.ONLINE) {
                delay(delayMs)
                // 新状态不是在线时才更新
                if (state != ConnectionState.ONLINE) {
                    connectionState.value = state
                }
            } else {
                connectionState.value = state
            }
        }

        ConnectionState.OFF -> {
            connectionState.value = state
        }

        else -> {}
    }
}
