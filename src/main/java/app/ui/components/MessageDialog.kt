package app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A message with a title and one 确定 button. */
@Composable
fun MessageDialog(title: String, message: String, onDismiss: () -> Unit) {
    // 确定, a tap outside and back all call onDismiss, so the caller can't tell them apart.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("确定") } },
        title = { Text(title) },
        text = { Text(message) },
    )
}
