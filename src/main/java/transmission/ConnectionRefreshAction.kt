/*
 * Asks the navigator to refresh whenever its state is not connected.
 */
package transmission

import app.ui.screens.AppNavigator

/** 未连接时刷新 */
private suspend fun ConnectionRefreshAction(navigator: AppNavigator) {
    if (!isConnected(navigator.state)) {
        navigator.refresh()
    }
}
