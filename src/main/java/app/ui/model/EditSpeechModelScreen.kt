package app.ui.model

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.dao.ProviderNames
import repositories.SpeechModelRepository

/**
 * Adds (id null) or edits a speech model: top bar, then [EditSpeechModelContent] once the stored
 * model is loaded.
 */
@Composable
fun EditSpeechModelScreen(id: Long?, onBack: () -> Unit) {
    val ctx = LocalContext.current
    // Remembered, so one repository serves the whole time the screen stays composed.
    val repository = remember { SpeechModelRepository(ctx) }
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    // The first provider id is the default, so an empty PROVIDER_IDS throws here.
    val provider = remember { mutableStateOf(ProviderNames.PROVIDER_IDS[0]) }
    val apiKey = remember { mutableStateOf("") }
    val url = remember { mutableStateOf("") }
    val secretVisible = remember { mutableStateOf(false) }
    val resourceId = remember { mutableStateOf("") }
    val hotwords = remember { mutableStateOf("") }
    val isActive = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // A new model (id null) counts as loaded from the start and never shows the spinner.
    val loaded = remember { mutableStateOf(id == null) }

    // Keyed on id, so a different id loads again into the same state holders.
    LaunchedEffect(id) { LoadSpeechModelEffect(id, repository, name, provider, apiKey, resourceId, hotwords, url, isActive, loaded) }

    // Until loading ends only a spinner shows, with no top bar and no back button.
    if (!loaded.value) {
        Box(Modifier.fillMaxSize()) { CircularProgressIndicator() }
        return
    }

    // 1 picks the speech-model bar, and the flag says whether an existing model is being edited.
    Scaffold(topBar = { EditModelAppBarLambda(1, id != null, onBack)() }) { padding ->
        EditSpeechModelContent(
            name, provider, apiKey, url, secretVisible, resourceId, hotwords, isActive, error, scope, id, repository, onBack,
        )(padding)
    }
}
