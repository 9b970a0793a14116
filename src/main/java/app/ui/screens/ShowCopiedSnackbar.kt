/*
 * Shows a snackbar naming the copied account item; the call suspends until the snackbar is
 * dismissed.
 */
package app.ui.screens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import app.agent.AccountItem

class ShowCopiedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val item: AccountItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar("已复制：${item.name}")
    }
}
