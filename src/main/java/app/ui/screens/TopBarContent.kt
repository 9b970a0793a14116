package app.ui.screens

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ui.common.NavigationIconContent
import kotlin.jvm.internal.Lambda

/**
 * Top app bar content of the address screens.
 * 地址页面的顶部栏内容。
 *
 * @property onBack Callback invoked when the back navigation icon is clicked.
 *                  点击返回导航图标时调用的回调函数。
 * @property state State handed to the top bar actions.
 *                 传给顶部栏操作按钮的状态。
 * @property variant 0 for the AI assistant address screen, otherwise the transmission address screen.
 *                   0 表示 AI 助手地址页面，其他值表示传输地址页面。
 */
class TopBarContent(
    val onBack: () -> Unit,                       // Callback function for back navigation.
    // 返回导航的回调函数。
    val state: MutableState<*>,
    val variant: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 selects the AI assistant bar; every other value, negative included, falls through
        // to the transmission address bar.
        if (variant == 0) {
            // Bit pattern 2 in the low bits means the parameters are unchanged, so when the
            // composer is skipping the whole bar is reused and nothing below runs.
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // Tracing is opened and closed only when a trace is in progress, so the start
                    // and end calls must stay paired under the same check.
                    traceEventStart(
                        1907018976, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.AIAssistantAddressScreen.<anonymous> (AIAssistantAddressScreen.kt:52)"
                    )
                }
                // Zero window insets leave inset handling to the enclosing screen, so the bar adds
                // no status bar padding of its own.
                TopAppBar(
                    title = AiAssistantStrings.title,
                    navigationIcon = composableLambda(composer, -1525180634, true, NavigationIconContent(1, onBack)),
                    actions = composableLambda(composer, -129358193, true, TopBarActionsContent(0, state)),
                    windowInsets = WindowInsets(0, 0, 0, 0),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer
                    )
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } else {
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        700929610, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.TransmissionAddressScreen.<anonymous> (TransmissionAddressScreen.kt:78)"
                    )
                }
                // Same layout as the assistant bar; only the title, the navigation icon variant
                // and the actions variant differ.
                TopAppBar(
                    title = TransmissionAddressStrings.title,
                    navigationIcon = composableLambda(composer, 891987728, true, NavigationIconContent(9, onBack)),
                    actions = composableLambda(composer, -2047410119, true, TopBarActionsContent(1, state)),
                    windowInsets = WindowInsets(0, 0, 0, 0),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer
                    )
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
