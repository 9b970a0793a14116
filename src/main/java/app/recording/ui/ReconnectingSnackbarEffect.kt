/*
 * Suspends while a fixed reconnecting message is shown in the snackbar host.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState

/** 重连 SnackBar 展示效果 */
suspend fun ReconnectingSnackbarEffect(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("正在重连...")
}
