/*
 * Renders a plain text chat row inside a lazy list, full width, in the palette's secondary
 * assistant text color with fixed type sizes.
 */
package app.binding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 渲染普通文本 chat 项。
 */
@Composable
fun LazyItemScope.ChatTextItem(
    colors: FinanceChatColors,
    text: String,
) {
    // The 24dp vertical padding spaces this row well apart from the bubbles around it.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        color = colors.assistantSecondaryText.asColor,
        fontSize = 14.sp,
        lineHeight = 20.sp,
    )
}
