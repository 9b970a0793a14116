/*
 * Shows the app update dialog. The title carries the version name, and the body shows the download
 * percentage while progress holds a value, or the release notes when it does not. An install
 * button appears while no download runs. DialogLambdaWrapper renders the dismiss button using the
 * same rule as onDismissRequest.
 */
package app.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import app.profile.LogoutDialogHolder
import app.ui.profile.ProfileComposables
import app.update.AppVersionInfo
import kotlinx.coroutines.CoroutineScope

private class DialogLambdaWrapper(
    private val versionInfo: AppVersionInfo,
    private val progress: Int?,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // progress here is the Int? value read when dismissButton composed. For example, 40 hides
        // the button, while null with forceUpdate false shows it.
        if (!versionInfo.forceUpdate && progress == null) {
            TextButton(
                onClick = onDismiss,
                content = LogoutDialogHolder.dismissButtonContent
            )
        }
    }
}

/** The update dialog: a forced update or a running download cannot be dismissed. */
@Composable
internal fun UpdateDialog(
    versionInfo: AppVersionInfo,
    progress: MutableState<Int?>,
    isDownloading: MutableState<Boolean>,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    // LocalContext can only be read during composition, so the context is taken here and handed to
    // UpdateAppAction.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = { if (!versionInfo.forceUpdate && progress.value == null) onDismiss() },
        title = { Text("发现新版本 v${versionInfo.versionName}") },
        text = { Text(progress.value?.let { "正在下载... $it%" } ?: versionInfo.releaseNotes) },
        // The install button while no download runs (the body of ComposeLambda kind 3, device part).
        confirmButton = {
            if (progress.value == null) {
                // Once progress holds any value, this button is no longer composed, so it cannot
                // be pressed again until progress returns to null.
                Button(onClick = UpdateAppAction(context, scope, versionInfo, progress, isDownloading), content = ProfileComposables.updateButtonContent)
            }
        },
        dismissButton = { DialogLambdaWrapper(versionInfo, progress.value, onDismiss)() },
    )
}
