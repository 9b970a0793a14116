package app.recording.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.ui.screens.ClickActionLambda
import com.peldetra.meetingtranscription.service.AudioRecordService
import kotlinx.coroutines.delay

/**
 * Sends a recorder action to AudioRecordService. A note (String state) goes along as the meeting
 * topic; a pause flag (Boolean state) is toggled.
 */
@Suppress("UNCHECKED_CAST")
fun RecordingToggleAction(action: String, context: Context, state: MutableState<*>) {
    // The action string tells the service what to do.
    val intent = Intent(context, AudioRecordService::class.java).setAction(action)
    // Only String and Boolean values change anything. Other state types just send the intent.
    when (val value = state.value) {
        is String -> if (value.trim().isNotEmpty()) intent.putExtra("meeting_topic", value.trim())
        is Boolean -> (state as MutableState<Boolean>).value = !value
    }
    // A plain service start, not a foreground start.
    context.startService(intent)
}

/** Counts recorded milliseconds while recording and not paused. */
suspend fun runRecordingTimer(
    isRecording: MutableState<Boolean>,
    isPaused: MutableState<Boolean>,
    elapsedMillis: MutableState<Long>
) {
    // Adds wall-clock deltas instead of 10 ms per tick, so delay overshoot is counted. Ticks at
    // 10, 23 and 35 ms add 35 ms.
    var last = System.currentTimeMillis()
    // Exits once recording stops or pauses. Resuming needs a new call, which adds to the existing
    // total.
    while (isRecording.value && !isPaused.value) {
        delay(10)
        val now = System.currentTimeMillis()
        elapsedMillis.value += now - last
        last = now
    }
}

/** Moves the level between 0.2 and 1 while recording; it rests at 0 while paused or stopped. */
suspend fun animateRecordingLevel(
    isRecording: MutableState<Boolean>,
    isPaused: MutableState<Boolean>,
    level: MutableState<Float>
) {
    var up = true
    while (isRecording.value) {
        // Alternates 1 and 0.2 every 300 ms. While paused it shows 0 but keeps looping.
        level.value = if (isPaused.value) 0f else if (up) 1f else 0.2f
        up = !up
        delay(300)
    }
    // After recording ends the level always rests at 0.
    level.value = 0f
}

/** Texts and icons of the recorder panel. */
object RecordingComposables {
    val title: @Composable () -> Unit = { RecorderTitleText() }
    val markIcon: @Composable () -> Unit = { BookmarkIconLambda(currentComposer, 0) }
    val recordButtonIcon: @Composable () -> Unit = { StopIconLambda(currentComposer, 0) }
    val noteLabel: @Composable () -> Unit = { Text("备注") }
    val notePlaceholder: @Composable () -> Unit = { Text("输入会议主题或备注") }
}

/** Labels of the topic picker. */
object GridScopeConstants {
    val textFieldLabel: @Composable () -> Unit = { Text("自定义主题") }
    val textButtonContent: @Composable RowScope.() -> Unit = { ButtonLabelLambda.CANCEL_LABEL(this) }
    val buttonContent: @Composable RowScope.() -> Unit = { ButtonLabelLambda.CONFIRM_LABEL(this) }
}

/** Adds the typed topic to the selected set. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TagInputTrailingIcon(inputState: MutableState<String>, selectedTagsState: MutableState<Set<String>>) {
    // Casts to MutableState<Any?> to fit ClickActionLambda's parameters. Kind 4 selects the
    // add-topic action.
    IconButton(onClick = ClickActionLambda(4, inputState as MutableState<Any?>, selectedTagsState as MutableState<Any?>)) {
        AddTagIconLambda(currentComposer, 0)
    }
}
