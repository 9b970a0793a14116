/*
 * Builds the upload-audio top bar from shared states and gives it callbacks that change those
 * states. The current values are read during composition, so a change to any of them recomposes
 * the bar. The tab, file, upload and dialog-close callbacks are remembered and kept across
 * recompositions, while the back action and the permission-and-save action are created anew each
 * time.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.screens.ClickActionLambda
import app.ui.screens.NavigationActionLambda
import app.ui.screens.StateChangeLambda
import app.ui.screens.StateSetterLambda
import com.google.accompanist.permissions.PermissionState
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

/**
 * UploadAudioScreen Content Lambda
 */
class UploadAudioScreenContentLambda(
    val colorScheme: MutableState<SourceTab>,
    val selectedTab: MutableState<Boolean>,
    val isRecording: MutableState<String>,
    val showDialog: MutableState<Boolean>,
    val navController: NavController,
    val flag: MutableState<Boolean>,
    val permission: PermissionState,
    val scope: CoroutineScope,
    val isSaving: MutableState<Boolean>,
    val context: Context,
    val saveError: MutableState<String>,
    val savedTitle: MutableState<String>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Locals shadow properties here, which is why this.selectedTab and this.showDialog point at
     * the states. colorScheme's value is passed as selectedTab, and the selectedTab state becomes
     * filePath. The remember calls have no keys, so each callback keeps the states it captured on
     * first composition.
     */
    private val content: @Composable () -> Unit = {
        val selectedTab = colorScheme.value
        val filePath = this.selectedTab.readBooleanState()
        val fileName = isRecording.value
        val showDialog = this.showDialog.value

        UploadAudioTopBar(
            selectedTab = selectedTab,
            filePath = filePath,
            fileName = fileName,
            showDialog = showDialog,
            onBack = NavigationActionLambda(navController, 20),
            onTabSelected = remember { StateChangeLambda(1, colorScheme, flag) },
            onFileSelected = remember { StateSetterLambda(21, isRecording) },
            onStartUpload = remember { ClickActionLambda(11, this.selectedTab, isRecording) },
            onCloseDark = remember { StateSetterLambda(22, this.showDialog) },
            onLoadPath = RecordingDialogAction(
                permission,
                scope,
                isSaving,
                context,
                saveError,
                savedTitle
            )
        )
    }

    /**
     * invoke only forwards the composer and change flags; the whole bar is built by content.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, changed: Int) {
        // 可组合 Lambda 编译后以 Composer 与变更标志作为参数
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
