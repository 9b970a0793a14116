/*
 * Draws the body of the placeholder card: one full-width row padded 16 dp, holding a single italic
 * 14 sp hint line in the given color.
 */
package app.recording.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Declared on ColumnScope, so it can only be called inside a column-style content lambda, such as
 * the Card body in PreviewPlaceholderCard.
 */
@Composable
internal fun ColumnScope.PreviewPlaceholderCardContent(textColor: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The hint is fixed text and is not derived from any item, so it reads the same on every
        // placeholder card.
        Text(
            text = "您所整理的内容将显示在这里，整理后的内容会以列表形式展示。",
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic,
            color = textColor
        )
    }
}
