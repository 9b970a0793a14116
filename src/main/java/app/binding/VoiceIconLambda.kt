package app.binding

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardVoice
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws the voice input icon at 22 dp, tinted with the palette's action button icon color; copy
 * replaces that color's alpha with 0.4, which dims the icon.
 */
class VoiceIconLambda(private val colors: FinanceChatColors) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.KeyboardVoice,
            contentDescription = "语音",
            modifier = Modifier.size(22.dp),
            tint = colors.actionButtonIcon.asColor.copy(alpha = 0.4f)
        )
    }
}
