package app.binding

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws the padded Chinese "send" label used as button content, taking its text color from the
 * chat palette's sendButtonText; the padding makes the label larger than its text.
 */
class SendLabelLambda(private val styles: FinanceChatColors) {
    @Composable
    operator fun invoke() {
        Text(
            "发送",
            modifier = Modifier.Companion.padding(horizontal = 14.dp, vertical = 8.dp),
            color = styles.sendButtonText.asColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Companion.Medium
        )
    }
}
