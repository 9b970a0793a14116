/*
 * Draws the auto-mirrored back arrow, which flips in right-to-left layouts, with a Chinese "back"
 * description.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun BackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}
