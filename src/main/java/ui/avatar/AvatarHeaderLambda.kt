/*
 * Draws a 52 dp header row with an icon button at each end and, between them, a semibold title
 * above a short translucent bar. The object is itself a `@Composable () -> Unit`, so it can be
 * passed to any slot that takes one. The click handlers come from ActionLambda and the icons from
 * AvatarComposables.
 */
package ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** 顶部栏：两侧图标按钮，中间「对话」标题 + 短横线。 */
object AvatarHeaderLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = ActionLambda.menuAction, content = AvatarComposables.leadingIcon)
            // weight(1f) gives this Box all the width left after the two buttons, so the title is
            // centered in the space between them.
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("对话", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(4.dp))
                    // The bar is 28×2 dp and its 1 dp corner radius is half its height, so both
                    // ends are fully rounded. At 55% alpha, onSurface draws it fainter than the
                    // title.
                    Box(
                        Modifier.size(width = 28.dp, height = 2.dp).background(
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.55f),
                            RoundedCornerShape(1.dp),
                        )
                    )
                }
            }
            IconButton(onClick = ActionLambda.newChatAction, content = AvatarComposables.trailingIcon)
        }
    }
}
