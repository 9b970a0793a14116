/*
 * Shows a bold heading chosen by isEditing: the edit title when true, the add title otherwise.
 */
package app.ui.model

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class SpeechModelTitle(private val isEditing: Boolean) {

    @Composable
    operator fun invoke() {
        Text(text = if (isEditing) "编辑语音模型" else "添加语音模型", fontWeight = FontWeight.Bold)
    }
}
