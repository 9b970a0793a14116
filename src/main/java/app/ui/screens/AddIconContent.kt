package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * Icon of the button that adds a new transmission address.
 * 添加新传输地址按钮的图标。
 */
class AddIconContent(arity: Int) {

    /**
     * One shared instance is enough because the icon reads no captured state.
     */
    companion object {
        /**
         * Singleton instance for the composable function.
         * Accepts parameters of type Composer and Int.
         * 可组合函数的单例实例。
         * 接受 Composer 和 Int 类型的参数。
         */
        @JvmField
        val instance = AddIconContent(2)
    }

    @androidx.compose.runtime.Composable
    operator fun invoke(composer: Composer, changed: Int) {
        // With unchanged parameters and a skipping composer, the icon is not redrawn.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    269817829, changed, -1,
                    "com.peldetra.meetingtranscription.ui.screens.ComposableSingletons\$TransmissionAddressScreenKt.lambda-4.<anonymous> (TransmissionAddressScreen.kt:109)"
                )
            }
            // The content description lets screen readers announce the add action.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "添加新地址"
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
