/*
 * Draws the bottom sheet of a dialog. It is a surface that fills the full width and half the
 * height of the given box, is pinned to the bottom centre, and uses the theme's large shape with
 * square bottom corners. Inside it, RecordingDialogContent gets the tag list and three shared
 * states, so its edits are seen by anyone holding those states.
 */
package app.recording.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * 录音对话框Surface Lambda
 */
class RecordingDialogBodyLambda(
    val boxScope: BoxScope,
    val recordingFiles: List<String>,
    val transcript: MutableState<Set<String>>,
    val isRecording: MutableState<String>,
    val elapsedSeconds: MutableState<Boolean>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    private val content: @Composable () -> Unit = {
        val modifier = with(boxScope) {
            // align exists only inside BoxScope, so the modifier is built within the captured
            // boxScope; fillMaxHeight(0.5f) gives 400 dp in an 800 dp box.
            Modifier.fillMaxWidth().fillMaxHeight(0.5f).align(Alignment.BottomCenter)
        }
        val shape = MaterialTheme.shapes.large.copy(
            bottomEnd = CornerSize(0.dp),
            bottomStart = CornerSize(0.dp)
        )
        val surfaceColor = MaterialTheme.colorScheme.surface

        Surface(
            modifier = modifier,
            shape = shape,
            color = surfaceColor
        ) {
            // The property names differ from the parameters they feed: elapsedSeconds goes to
            // dialogActionState, isRecording to inputState, and transcript to selectedTagsState.
            RecordingDialogContent(
                tags = recordingFiles,
                dialogActionState = elapsedSeconds,
                inputState = isRecording,
                selectedTagsState = transcript
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, changed: Int) {
        // 可组合 Lambda 编译后以 Composer 与变更标志作为参数
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
