package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * Checked radio icon marking the address that is in use.
 * 标记当前使用地址的选中单选图标。
 */
class RadioIconContent(arity: Int) {

    /**
     * Shared single instance, since the icon depends on nothing but the theme.
     */
    companion object {
        /**
         * Singleton instance for the composable function.
         * Accepts parameters of type Composer and Int.
         * 可组合函数的单例实例。
         * 接受 Composer 和 Int 类型的参数。
         */
        @JvmField
        val instance = RadioIconContent(2)
    }

    @androidx.compose.runtime.Composable
    operator fun invoke(composer: Composer, changed: Int) {
        // Skipping applies only when parameters are unchanged and the composer allows it;
        // otherwise the icon is emitted again.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -785974873, changed, -1,
                    "com.peldetra.meetingtranscription.ui.screens.ComposableSingletons\$TransmissionAddressScreenKt.lambda-8.<anonymous> (TransmissionAddressScreen.kt:337)"
                )
            }
            // Checked radio button icon
            val icon = Icons.Default.RadioButtonChecked
            // Fixed icon size of 18dp
            val modifier = Modifier.size(18.dp)
            // Tint with the theme's primary color
            val color = MaterialTheme.colorScheme.primary
            // Display the checked radio button icon
            Icon(icon, "使用此地址", modifier, color)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
