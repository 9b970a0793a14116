/*
 * Composable body that draws a floating action button with 16 dp padding and a shared icon. Its
 * click action is built from showDialog and kept in the composition, so recompositions reuse the
 * same callback object.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * Floating action button of the AI assistant address screen.
 * AI 助手地址页面的浮动按钮。
 *
 * @property showDialog State handed to the button's click action.
 * @property showDialog 传给按钮点击操作的状态。
 */
class AddFabContent(val showDialog: MutableState<Boolean>) : Lambda<Unit>(2), @Composable (Composer, Int) -> Unit {

    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // When the changed bits under mask 0xb equal 2 and the composer is skipping, the earlier
        // output is kept and nothing below runs.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace markers are emitted only while a composition trace is being recorded.
            if (isTraceInProgress()) {
                traceEventStart(
                    386368381, changed, -1,
                    "com.peldetra.meetingtranscription.ui.screens.AIAssistantAddressScreen.<anonymous> (AIAssistantAddressScreen.kt:82)"
                )
            }
            // 记住点击回调，避免每次重组都重新创建
            composer.startReplaceableGroup(1779506978)
            var onClick = composer.rememberedValue()
            // Composer.Empty marks a slot that was never written, so the callback is created only
            // on the first composition of this group. After that, the stored object is returned.
            if (onClick === Composer.Empty) {
                onClick = DismissLambda(3, showDialog)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            FloatingActionButton(
                onClick = onClick as () -> Unit,
                modifier = Modifier.padding(16.dp),
                content = AiAssistantStrings.fabIcon
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
