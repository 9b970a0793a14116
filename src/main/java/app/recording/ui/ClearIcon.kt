/*
 * Draws the default clear icon with a Chinese accessibility description meaning "clear".
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun ClearIcon() {
    Icon(Icons.Default.Clear, contentDescription = "清除")
}
