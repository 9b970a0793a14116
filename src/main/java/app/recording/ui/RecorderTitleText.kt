/*
 * Shows bold Chinese title text meaning "recorder", taking no parameters.
 */
package app.recording.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RecorderTitleText() {
    Text("录音机", fontWeight = FontWeight.Bold)
}
