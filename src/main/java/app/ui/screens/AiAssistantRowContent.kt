/*
 * Renders a header row with a bold label on the left and a clickable model picker on the right.
 * The picker shows the selected model's provider path, or placeholder text when none is selected,
 * followed by a drop-down arrow. The toggle click, the menu's dismiss callback and the menu items
 * built by DropdownMenuContent all get the same expanded MutableState. The menu items also share
 * selectedModel.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import transmission.TransmissionPalette

/**
 * The caller owns expanded and selectedModel. Reading their values during composition makes this
 * row recompose when either one changes.
 */
class AiAssistantRowContent(
    private val expanded: MutableState<Boolean>,
    private val selectedModel: MutableState<AIModel?>,
    private val models: List<AIModel>,
    private val colors: TransmissionPalette,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "AI助理", fontWeight = FontWeight.Bold)
            Box(modifier = Modifier) {
                // remember with no keys creates the callback once, so clickable gets the same
                // instance on every recomposition. The callback holds the state object, not a
                // snapshot of its value.
                val onToggle = remember { DismissLambda(5, expanded) }
                Row(
                    modifier = Modifier.clickable(onClick = onToggle).padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When no model is selected, the safe call falls back to the placeholder.
                    // widthIn caps the label at 120dp and maxLines = 1 stops a long path from
                    // wrapping.
                    Text(
                        text = selectedModel.value?.providerPath() ?: "选择模型",
                        modifier = Modifier.widthIn(max = 120.dp),
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Icon(Icons.Default.ArrowDropDown, "选择模型", Modifier.size(16.dp))
                }
                // The dismiss callback is remembered apart from the toggle, with its own integer
                // argument, and shares the same expanded state.
                val onDismiss = remember { DismissLambda(6, expanded) }
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = onDismiss,
                ) {
                    // with makes DropdownMenuContent the receiver, and the menu's ColumnScope
                    // supplies modelItems' extension receiver. This adds one item per model.
                    with(DropdownMenuContent(models, expanded, selectedModel, colors)) { modelItems() }
                }
            }
        }
    }
}
