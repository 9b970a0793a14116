/*
 * Renders the body of a tagging dialog: a wrapping row of toggle chips, a text field for input,
 * and a cancel/confirm row pinned to the bottom. All state lives in MutableState holders owned by
 * the caller, so each edit writes back through them and the caller reads the outcome, including
 * which button was pressed, from dialogActionState.
 */
package app.recording.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun RecordingDialogContent(
    tags: List<String>,
    selectedTagsState: MutableState<Set<String>>,
    inputState: MutableState<String>,
    dialogActionState: MutableState<Boolean>
) {
    // Delegating to the caller's holders means assigning these locals writes the shared state and
    // triggers recomposition.
    var selectedTags by selectedTagsState
    var input by inputState
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            tags.forEach { tag ->
                FilterChip(
                    selected = selectedTags.contains(tag),
                    onClick = { selectedTags = selectedTags.let { if (it.contains(tag)) it - tag else it + tag } },
                    label = { Text(tag) },
                    modifier = Modifier.padding(end = 4.dp, bottom = 4.dp)
                )
            }
        }
        OutlinedTextField(
            value = input,
            onValueChange = { input = it },
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            label = GridScopeConstants.textFieldLabel,
            trailingIcon = { TagInputTrailingIcon(inputState, selectedTagsState) }
        )
        // The column fills the available size, so this weighted spacer takes the leftover height
        // and keeps the buttons at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // Cancel writes false and confirm writes true; nothing closes here, and the caller
            // acts on the value.
            TextButton(onClick = { dialogActionState.value = false }, content = GridScopeConstants.textButtonContent)
            Spacer(modifier = Modifier.width(8.dp))
            Button(onClick = { dialogActionState.value = true }, content = GridScopeConstants.buttonContent)
        }
    }
}
