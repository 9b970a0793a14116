package app.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.dao.ProviderNames

/** Picks one of [ProviderNames.PROVIDER_IDS], shown by display name. */
@Composable
fun ProviderDropdown(provider: String, onProviderChange: (String) -> Any?) =
    OptionDropdown("Provider", provider, ProviderNames.PROVIDER_IDS, ProviderNames::displayName, onProviderChange)

/** Picks a resource id from the allowed list [ProviderNames.SAUC_CONFIG_KEYS]. */
@Composable
fun ResourceIdDropdown(value: String, onChange: (String) -> Any?) =
    OptionDropdown("Resource ID", value, ProviderNames.SAUC_CONFIG_KEYS, { it }, onChange)

/**
 * Shared by both dropdowns. name maps an option to its label, and the value itself is still shown
 * through name even when it is not in options.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionDropdown(label: String, value: String, options: List<String>, name: (String) -> String, onChange: (String) -> Any?) {
    // Remembered state, so the menu starts closed whenever this enters composition.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
        // With readOnly and a no-op onValueChange, the text can change only by picking from the
        // menu.
        OutlinedTextField(
            value = name(value),
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        )
        // Dismissing closes the menu without calling onChange.
        ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // A click calls onChange and then closes the menu. The field keeps showing the
            // passed-in value until the caller recomposes with the new one.
            options.forEach { option ->
                DropdownMenuItem(text = { Text(name(option)) }, onClick = { onChange(option); expanded.value = false })
            }
        }
    }
}
