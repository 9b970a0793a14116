/*
 * Shows a snackbar that includes the new name and suspends until it is dismissed.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState

/** 重命名 SnackBar 展示效果 */
suspend fun RenamedSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    newName: String
) {
    snackbarHostState.showSnackbar("已重命名为 $newName")
}
