/*
 * One class provides two composable slots, chosen by kind: 0 draws AvatarTopBar, and any other
 * value draws a faded placeholder prompt. The companion object holds one prebuilt instance of
 * each.
 */
package ui.avatar

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class AvatarLambdaSlot(val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> AvatarTopBar()
            else -> Text("随便问点什么", color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
        }
    }

    companion object {
        val topBarSlot: @Composable () -> Unit = AvatarLambdaSlot(0)
        val placeholderSlot: @Composable () -> Unit = AvatarLambdaSlot(1)
    }
}
