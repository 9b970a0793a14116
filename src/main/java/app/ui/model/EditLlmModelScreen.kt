/*
 * Composable form for creating or editing an LLM model record. Each field lives in remembered
 * state, and a launched effect is handed those states so they can be filled from the repository
 * when a record id is given. Until the loaded flag is true, the screen shows only a spinner. After
 * that, a scaffold with a scrollable column binds text fields, a key visibility toggle and an
 * active checkbox to the states. The save button passes every state holder, the repository, the
 * record id and the back callback to one action, whose error state is shown above it when
 * non-null.
 */
package app.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import repositories.LlmModelRepository
import app.ui.screens.ScreenButtonLambda
import app.ui.screens.StateSetterLambda

@Composable
fun EditLlmModelScreen(recordId: Long?, onBack: () -> Unit) {
    val ctx = LocalContext.current
    // Remembered so that recompositions reuse one repository built from the current context
    // instead of creating a new one each time.
    val llmRepository = remember { LlmModelRepository(ctx) }
    val coroutineScope = rememberCoroutineScope()
    val displayName = remember { mutableStateOf("") }
    val baseUrl = remember { mutableStateOf("https://api.openai.com/v1") }
    val apiKeyInput = remember { mutableStateOf("") }
    val modelIdentifier = remember { mutableStateOf("") }
    val keyVisible = remember { mutableStateOf(false) }
    val isActive = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Starts true for a new record (null id), so the form shows at once; for an existing record it
    // starts false and the spinner stays until something sets it.
    val loaded = remember { mutableStateOf(recordId == null) }
    val isEdit = recordId != null

    // Keyed on recordId, so the load runs again only when the id changes, not on every
    // recomposition; it receives the field states and the loaded flag.
    LaunchedEffect(recordId) { LoadModelStateCoroutine(recordId, llmRepository, displayName, baseUrl, apiKeyInput, modelIdentifier, isActive, loaded) }

    // Show a spinner until the existing model has been loaded
    if (!loaded.value) {
        Box(Modifier.fillMaxSize()) { CircularProgressIndicator() }
        // Returning early skips the scaffold; when loaded changes, recomposition runs this
        // function again and draws the form.
        return
    }

    Scaffold(topBar = { EditModelAppBarLambda(0, isEdit, onBack)() }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(displayName.value, StateSetterLambda(27, displayName), modifier = Modifier.fillMaxWidth(), label = EditLlmModelLabels.nameLabel, singleLine = true)
            OutlinedTextField(baseUrl.value, StateSetterLambda(28, baseUrl), modifier = Modifier.fillMaxWidth(), label = EditLlmModelLabels.baseUrlLabel, placeholder = EditLlmModelLabels.baseUrlPlaceholder, singleLine = true)
            OutlinedTextField(
                value = apiKeyInput.value,
                onValueChange = StateSetterLambda(29, apiKeyInput),
                modifier = Modifier.fillMaxWidth(), label = EditLlmModelLabels.apiKeyLabel,
                trailingIcon = { ScreenButtonLambda(7, keyVisible).Content() },
                visualTransformation = if (keyVisible.value) VisualTransformation.None else PasswordVisualTransformation()
            )
            OutlinedTextField(modelIdentifier.value, StateSetterCallback(0, modelIdentifier), modifier = Modifier.fillMaxWidth(), label = EditLlmModelLabels.modelLabel, placeholder = EditLlmModelLabels.modelPlaceholder, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) { Checkbox(checked = isActive.value, onCheckedChange = StateSetterCallback(1, isActive)); Text("设为使用中") }
            errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Receives the MutableState holders rather than their values, so it works with
            // whatever the fields hold when it runs.
            Button(
                onClick = ValidateModelAction(coroutineScope, displayName, baseUrl, modelIdentifier, errorMessage, recordId, llmRepository, onBack, apiKeyInput, isActive),
                modifier = Modifier.fillMaxWidth(), content = EditLlmModelLabels.saveButtonContent
            )
        }
    }
}
