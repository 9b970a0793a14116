/*
 * Suspending action that shows a snackbar reporting the new name and returns once the snackbar is
 * dismissed.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState

class RenamedSnackbarAction(
    private val snackbarHostState: SnackbarHostState,
    private val newName: String
) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar("已重命名为 " + newName)
    }
}
