@file:OptIn(ExperimentalMaterial3Api::class)

package app.recording.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

/**
 * The recorder panel as RecordingDialogSurface hands it on: the note field edits the topic in
 * markState, the timer runs while noteText (recording) is true, an error text shows under it.
 */
@Composable
fun RecordingDialogContent2(
    onBack: () -> Unit,
    markState: MutableState<String>,
    context: Context,
    noteText: MutableState<Boolean>,
    isRunningState: MutableState<Set<String>>,
    elapsedMillis: MutableState<String?>,
) {
    // Remembered, so picker, pause and elapsed total survive recomposition.
    val showTopicPicker = remember { mutableStateOf(false) }
    val isPaused = remember { mutableStateOf(false) }
    val recorded = remember { mutableStateOf(0L) }
    // Keyed on recording and pause. Each change restarts the timer, and the remembered total keeps
    // counting from where it was.
    LaunchedEffect(noteText.value, isPaused.value) { runRecordingTimer(noteText, isPaused, recorded) }
    AudioEditContent(onBack, showTopicPicker, context, markState, isPaused, recorded)
    // The error text is drawn only while the state is non-null.
    elapsedMillis.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}

/** A bar with a title and a back arrow that pops the navigation stack. */
@Composable
private fun NavTitleBar(title: String, navController: NavController, modifier: Modifier) = TopAppBar(
    title = { Text(title) },
    modifier = modifier,
    navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { BackIcon() } },
)

/** Compiled-form entry (explicit composer and change flags) of a page holding only the title bar. */
@Suppress("UNCHECKED_CAST")
fun NavTitleScreen(title: String, navController: NavController, modifier: Modifier, composer: Composer, changed: Int) {
    // A composable lambda is a (Composer, Int) -> Unit at run time, so callers holding the
    // composer can run it.
    val content: @Composable () -> Unit = {
        Scaffold(Modifier.fillMaxSize(), topBar = { NavTitleBar(title, navController, modifier) }) { Modifier.padding(it) }
    }
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}

/** Compiled-form entry of the title bar alone. */
@Suppress("UNCHECKED_CAST")
fun NavTitlePanel(title: String, navController: NavController, modifier: Modifier, composer: Composer, changed: Int) {
    // Same invocation as NavTitleScreen, without the Scaffold.
    val content: @Composable () -> Unit = { NavTitleBar(title, navController, modifier) }
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
