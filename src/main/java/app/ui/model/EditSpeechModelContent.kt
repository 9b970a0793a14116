/*
 * Builds the speech model editor form in a scrollable column and binds each input to a
 * caller-owned MutableState. Typing writes straight into that state, and recomposition reads it
 * back. The provider value decides which extra fields appear. One shared secretState toggles
 * masking for both the phonellama URL and the volcengine key. Pressing save passes every state,
 * the coroutine scope, the optional id and the repository to a save handler, which does the
 * persisting and reports errors.
 */
package app.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import repositories.SpeechModelRepository
import app.ui.screens.ScreenButtonLambda
import app.ui.screens.StateChangeLambda
import com.peldetra.meetingtranscription.R
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the speech model editor's `Scaffold { padding -> ... }`: name, provider,
 * provider-specific fields, the "in use" checkbox, the save error and the save button.
 */
internal class EditSpeechModelContent(
    private val nameState: MutableState<String>,
    private val providerState: MutableState<String>,
    private val keyState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val secretState: MutableState<Boolean>,
    private val modelState: MutableState<String>,
    private val endpointState: MutableState<String>,
    private val enabledState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val id: Long?,
    private val repository: SpeechModelRepository,
    private val onSave: () -> Unit,
) {
    /**
     * Called from the Scaffold content lambda with its inner padding; because it reads every state
     * during composition, a change to any of them recomposes the form.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Scaffold insets and the 16 dp margin come before verticalScroll, so the margins stay
        // fixed while the content scrolls; spacedBy puts 12 dp between whichever children are
        // present.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // remember with no keys builds each field callback once per call site, so
            // recompositions reuse the same instance bound to the same state object.
            OutlinedTextField(
                value = nameState.value,
                onValueChange = remember { StateSetterCallback(2, nameState) },
                label = { Text(stringResource(R.string.label_model_name)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            // Changing the provider also receives urlState, so the URL may be reset along with the
            // provider.
            ProviderDropdown(
                provider = providerState.value,
                onProviderChange = remember { StateChangeLambda(2, providerState as MutableState<Any?>, urlState as MutableState<Any?>) },
            )
            // Only the three literal provider ids below add fields; any other value shows just
            // name, provider, checkbox, error and save.
            when (providerState.value) {
                "phonellama" -> {
                    // For phonellama the API key is a plain single-line field, while the URL below
                    // is the masked one.
                    OutlinedTextField(
                        value = keyState.value,
                        onValueChange = remember { StateSetterCallback(10, keyState) },
                        label = { Text(stringResource(R.string.label_api_key)) },
                        placeholder = { Text(stringResource(R.string.placeholder_api_key)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                    // secretState true shows the text (VisualTransformation.None) and false masks
                    // it; this field sets no singleLine, so a long URL may wrap.
                    OutlinedTextField(
                        value = urlState.value,
                        onValueChange = remember { StateSetterCallback(11, urlState) },
                        label = { Text(stringResource(R.string.label_url)) },
                        placeholder = { Text(stringResource(R.string.placeholder_url)) },
                        modifier = Modifier.fillMaxWidth(),
                        trailingIcon = { ScreenButtonLambda(9, secretState).Content() },
                        visualTransformation = if (secretState.value) VisualTransformation.None else PasswordVisualTransformation(),
                    )
                    ResourceIdDropdown(modelState.value, remember { StateSetterCallback(3, modelState) })
                    // minLines = 2 leaves room for long endpoint ids, and unlike the key fields
                    // this one is not single-line.
                    OutlinedTextField(
                        value = endpointState.value,
                        onValueChange = remember { StateSetterCallback(4, endpointState) },
                        label = { Text(stringResource(R.string.label_endpoint_id)) },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 2,
                    )
                }
                "volcengine" -> {
                    // For volcengine the key itself is masked and shares secretState with the
                    // phonellama URL, so the visibility choice carries over when the provider
                    // changes.
                    OutlinedTextField(
                        value = keyState.value,
                        onValueChange = remember { StateSetterCallback(7, keyState) },
                        label = { Text(stringResource(R.string.label_api_key)) },
                        modifier = Modifier.fillMaxWidth(),
                        trailingIcon = { ScreenButtonLambda(8, secretState).Content() },
                        visualTransformation = if (secretState.value) VisualTransformation.None else PasswordVisualTransformation(),
                    )
                    // This branch builds its own remembered callbacks with different kind numbers,
                    // but they write to the same modelState and endpointState as the phonellama
                    // branch.
                    ResourceIdDropdown(modelState.value, remember { StateSetterCallback(8, modelState) })
                    OutlinedTextField(
                        value = endpointState.value,
                        onValueChange = remember { StateSetterCallback(9, endpointState) },
                        label = { Text(stringResource(R.string.label_endpoint_id)) },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 2,
                    )
                }
                "calsaro_cloud" -> {
                    // calsaro_cloud shows only an unmasked single-line key; the URL, model and
                    // endpoint fields are not shown for it.
                    OutlinedTextField(
                        value = keyState.value,
                        onValueChange = remember { StateSetterCallback(5, keyState) },
                        label = { Text(stringResource(R.string.label_api_key)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // enabledState drives the checkbox, and the save handler receives it as its last
                // argument.
                Checkbox(
                    checked = enabledState.value,
                    onCheckedChange = remember { StateSetterCallback(6, enabledState) },
                )
                // This label is a literal, not looked up through stringResource like the other
                // labels.
                Text("\u8bbe\u4e3a\u4f7f\u7528\u4e2d")
            }
            // A null errorState shows nothing; a non-null message appears above the save button in
            // the theme's error colour.
            errorState.value?.let {
                Text(
                    it,
                    color = androidx.compose.material3.MaterialTheme.colorScheme.error,
                )
            }
            // The handler is not remembered, so a new one is built on each recomposition; its
            // arguments are positional, so their order (url after model, endpoint and enabled
            // last) must match its constructor.
            Button(
                onClick = SpeechModelSaveHandler(
                    scope, nameState, providerState, keyState, modelState, urlState,
                    errorState, id, repository, onSave, endpointState, enabledState,
                ),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.button_save))
            }
        }
    }
}
