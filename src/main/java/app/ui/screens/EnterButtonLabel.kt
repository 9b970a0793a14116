package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * A fixed bold 18sp label. The RowScope parameter is not used, so the text carries no row weight
 * or alignment.
 */
private object EnterButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = "直接进入",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
