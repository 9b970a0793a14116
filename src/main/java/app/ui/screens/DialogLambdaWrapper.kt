package app.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.profile.LogoutDialogHolder
import app.update.AppVersionInfo

private class DialogLambdaWrapper(
    private val versionInfo: AppVersionInfo,
    private val progress: Int?,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The dismiss button shows only for an optional update with no download progress, so a
        // forced or running update cannot be dismissed.
        if (!versionInfo.forceUpdate && progress == null) {
            TextButton(
                onClick = onDismiss,
                content = LogoutDialogHolder.dismissButtonContent
            )
        }
    }
}
