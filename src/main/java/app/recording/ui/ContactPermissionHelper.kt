/*
 * Runs a recording dialog and holds a contacts-permission helper. When the dialog first enters
 * composition, it starts StartRecordingTask and registers a RecordingCompletedReceiver for as long
 * as the dialog is shown. It also runs runRecordingTimer and animateRecordingLevel against state
 * it remembers. When the dialog is dismissed during recording, stopRecording sends a stop action
 * to AudioRecordService before the caller's onDismissRequest runs. A second dialog for choosing
 * topics is shown only while showTopicPicker is true.
 */
package app.recording.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.currentComposer
import app.callbacks.VoidAction
import com.peldetra.meetingtranscription.service.AudioRecordService

/**
 * Builds an explicit intent for AudioRecordService that carries the stop action. The trimmed topic
 * is attached only when it is non-empty, so a topic of "  " sends no meeting_topic extra.
 */
fun stopRecording(context: Context, meetingTopic: MutableState<String>) {
    val topic = meetingTopic.value.trim()
    val intent = Intent(context, AudioRecordService::class.java)
    intent.action = "com.peldetra.meetingtranscription.action.STOP_RECORDING"
    if (topic.length > 0) {
        intent.putExtra("meeting_topic", topic)
    }
    context.startService(intent)
}

@Composable
fun RecordingDialog(
    onDismissRequest: () -> Unit,
    onRecordingComplete: VoidAction,
    navigateToFolder: () -> Unit,
    setupSpeakerEnabled: Boolean,
    onSetupSpeakerClick: () -> Unit
) {
    val recordingSeconds = remember { mutableStateOf(0L) }
    val isRecording = remember { mutableStateOf(true) }
    val isPaused = remember { mutableStateOf(false) }
    val meetingTopic = remember { mutableStateOf("") }
    val showTopicPicker = remember { mutableStateOf(false) }
    val context = LocalContext.current
    rememberCoroutineScope()
    val topicOptions = remember {
        listOf(
            "\u65e5\u5e38\u4f1a\u8bae",
            "\u9879\u76ee\u4f1a\u8bae",
            "\u9700\u6c42\u8bc4\u5ba1",
            "\u6280\u672f\u8bc4\u5ba1",
            "\u5ba2\u6237\u4f1a\u8bae",
            "\u56e2\u961f\u5185\u90e8",
            "\u8de8\u90e8\u95e8",
            "\u5ba2\u6237\u6c9f\u901a",
            "\u4f9b\u5e94\u5546\u6c9f\u901a"
        )
    }
    val selectedTopics = remember { mutableStateOf(emptySet<String>()) }
    val customTopic = remember { mutableStateOf("") }

    // Keyed on Unit, so this runs once each time the dialog enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        StartRecordingTask(context, onDismissRequest)
    }
    // Keyed on both flags, so the running timer coroutine is cancelled and started again whenever
    // recording or pause state changes.
    LaunchedEffect(isRecording.value, isPaused.value) {
        runRecordingTimer(isRecording, isPaused, recordingSeconds)
    }
    // Remembered so that register and unregister act on the same receiver instance across
    // recompositions.
    val recordingReceiver = remember {
        RecordingCompletedReceiver(onRecordingComplete, onDismissRequest, isRecording)
    }
    // Registers the receiver once and unregisters it when the dialog leaves composition, so it is
    // never left registered after the dialog closes.
    DisposableEffect(Unit) {
        recordingReceiver.register(context)
        onDispose { recordingReceiver.unregister(context) }
    }
    val recordingLevel = remember { mutableStateOf(0f) }
    // Keyed only on isRecording, so pausing or resuming does not restart the level animation.
    LaunchedEffect(isRecording.value) {
        animateRecordingLevel(isRecording, isPaused, recordingLevel)
    }

    Box {
        // Outside taps are ignored, so only back press or an explicit call can dismiss the dialog.
        // The dismiss lambda stops recording first when it is still active.
        Dialog(
            onDismissRequest = {
                // 关闭前若仍在录音则先停止
                if (isRecording.value) {
                    stopRecording(context, meetingTopic)
                }
                onDismissRequest()
            },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            AudioEditContent(onDismissRequest, showTopicPicker, context, meetingTopic, isPaused, recordingSeconds)
        }
        // Outside taps and back press on the picker only set showTopicPicker to false; they leave
        // the recording dialog open.
        if (showTopicPicker.value) {
            Dialog(
                onDismissRequest = { showTopicPicker.value = false },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = false
                )
            ) {
                RecordingDialogBodyLambda(this@Box, topicOptions, selectedTopics, customTopic, showTopicPicker)(currentComposer, 0)
            }
        }
    }
}

/**
 * Named by ActionHandlerLambda (contact-permission switch of the SMS rule dialog) and PlayPauseIcon.
 */
object ContactPermissionHelper {
    /** The pause/resume icon shows "resume" while the state says paused. */
    fun isPaused(state: MutableState<Boolean>): Boolean = state.value

    /** Puts the current READ_CONTACTS grant into flag and asks for it when it is missing. */
    fun requestPermission(context: Context, flag: MutableState<Boolean>) {
        // The flag is refreshed from the current grant on every call, before any request is made.
        val permission = android.Manifest.permission.READ_CONTACTS
        flag.value = androidx.core.content.ContextCompat.checkSelfPermission(context, permission) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        if (flag.value) return
        // Walks the baseContext chain until it reaches an Activity, because requestPermissions
        // needs one. If no Activity is found, such as with an application context, nothing is
        // requested. Either way, this method does not update the flag after the user answers.
        var c: Context? = context
        while (c is android.content.ContextWrapper && c !is android.app.Activity) c = c.baseContext
        if (c is android.app.Activity) androidx.core.app.ActivityCompat.requestPermissions(c, arrayOf(permission), 0)
    }
}
