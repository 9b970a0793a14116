/*
 * Supplies the composable body for each route of a navigation graph. There is one instance per
 * route, and the caseIndex fixed at construction decides which screen invoke composes into the
 * given Composer. Screens get NavigationActionLambda or NavGraphLambda callbacks built over the
 * same NavController, each with its own index, so navigation from any screen goes back through the
 * controller held here. Every branch wraps its screen in a Compose trace section. Routes with path
 * arguments read them from the back stack entry before composing.
 */
package app.ui.screens

import app.util.BleChecks
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.adddevice.AddCalsaRoDeviceScreen
import app.navigation.NavGraphLambda
import app.recording.ui.FinanceAssistantScreen
import app.recording.ui.showOpcAssistant
import app.ui.model.EditLlmModelScreen
import app.ui.model.EditSpeechModelScreen
import app.ui.model.ModelManagementScreen
import app.calsaro.ui.DeviceDetailScreen
import app.calsaro.ui.DeviceManagementScreen
import kotlin.jvm.internal.Lambda

/**
 * MainScreen 导航图中各路由的页面内容，按 caseIndex 选择页面
 */
class NavRouteContent(val navController: NavController, val caseIndex: Int) :
    Lambda<Unit>(4),
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The changed mask only reaches traceEventStart; each screen call passes its own constant
     * values instead of forwarding it.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (caseIndex) {
            0 -> {
                // The start is guarded by isTraceInProgress, and the same check guards
                // traceEventEnd after the screen, so an opened section is closed once the screen
                // has composed.
                if (isTraceInProgress()) {
                    traceEventStart(1078288272, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:233)")
                }
                // Across this class the NavigationActionLambda indices 0 to 14 are each used once
                // and the NavGraphLambda indices 3, 4 and 5 once. Each callback created here
                // therefore selects a different branch of those classes.
                TransmissionListScreen(NavigationActionLambda(navController, 1), composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            1 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-378124783, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:239)")
                }
                AddTransmissionAddressScreen(NavigationActionLambda(navController, 2), composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // 设备管理
            2 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1834537838, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:245)")
                }
                // The callbacks are positional, so their order must match DeviceManagementScreen's
                // parameter list: NavigationActionLambda 3 and 4, then NavGraphLambda 3.
                DeviceManagementScreen(
                    NavigationActionLambda(navController, 3),
                    NavigationActionLambda(navController, 4),
                    NavGraphLambda(navController, 3),
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // 设备添加
            3 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1575228128, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:255)")
                }
                AddCalsaRoDeviceScreen(NavigationActionLambda(navController, 5), composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            4 -> {
                if (isTraceInProgress()) {
                    traceEventStart(118815073, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:266)")
                }
                // A missing arguments bundle or a missing deviceId key skips the detail screen and
                // leaves the route empty, but the trace section still closes.
                val deviceId = entry.arguments?.getString("deviceId")
                if (deviceId != null) {
                    // 设备详情
                    DeviceDetailScreen(deviceId, NavigationActionLambda(navController, 6), composer, 0)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // 模型管理
            5 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1337597982, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:274)")
                }
                // Five positional callbacks in the order ModelManagementScreen expects:
                // NavigationActionLambda 7 and 8, NavGraphLambda 4, NavigationActionLambda 9, then
                // NavGraphLambda 5.
                ModelManagementScreen(
                    NavigationActionLambda(navController, 7),
                    NavigationActionLambda(navController, 8),
                    NavGraphLambda(navController, 4),
                    NavigationActionLambda(navController, 9),
                    NavGraphLambda(navController, 5),
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // 添加语音模型
            6 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1500956259, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:288)")
                }
                // A null id opens the editor with no existing model; this call passes 6 as its
                // last argument, whereas the edit route passes 0.
                EditSpeechModelScreen(null, NavigationActionLambda(navController, 10), composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            7 -> {
                if (isTraceInProgress()) {
                    traceEventStart(44543204, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:298)")
                }
                // Bundle.getLong returns 0 when modelId is absent, so a bundle without that key
                // still opens the editor, with id 0.
                val arguments = entry.arguments
                if (arguments != null) {
                    // 编辑语音模型
                    EditSpeechModelScreen(arguments.getLong("modelId"), NavigationActionLambda(navController, 11), composer, 0)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // 转写页面
            8 -> {
                if (isTraceInProgress()) {
                    traceEventStart(2003875155, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:177)")
                }
                // The argument order differs from the other screens here: a leading 0, then the
                // callback and the composer, and null last.
                TranscriptionListScreen(0, NavigationActionLambda(navController, 0), composer, null)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // 添加大模型
            9 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1411869851, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:306)")
                }
                // Mirrors the speech-model add route: a null id, a distinct callback index 12, and
                // 6 as the last argument.
                EditLlmModelScreen(null, NavigationActionLambda(navController, 12), composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            10 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1426684390, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:316)")
                }
                // As in the speech-model edit route, a bundle lacking modelId yields id 0 rather
                // than skipping the screen.
                val arguments = entry.arguments
                if (arguments != null) {
                    // 编辑大模型
                    EditLlmModelScreen(arguments.getLong("modelId"), NavigationActionLambda(navController, 13), composer, 0)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            11 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-229581045, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:187)")
                }
                // The NavController itself is handed to this screen instead of an indexed
                // callback.
                ToolsTabScreen(8, composer, null, navController)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            12 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1685994100, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:190)")
                }
                // This route's body comes from BleChecks.aiAssistantTab rather than from a screen
                // in this package.
                BleChecks.aiAssistantTab(navController, composer, 8)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            13 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1152560141, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:199)")
                }
                // The finance assistant composes only when the agentId argument is present;
                // otherwise the route renders nothing.
                val agentId = entry.arguments?.getString("agentId")
                if (agentId != null) {
                    // 财务助手
                    FinanceAssistantScreen(agentId, navController, null, composer, 64)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            14 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-303852914, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:212)")
                }
                // Same rule as the finance route: without an agentId the OPC assistant is not
                // composed.
                val agentId = entry.arguments?.getString("agentId")
                if (agentId != null) {
                    // OPC助手
                    showOpcAssistant(agentId, navController, null, composer, 64)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            else -> {
                // Any caseIndex outside 0 to 14 falls through to SmartMeetingScreen with callback
                // 14.
                if (isTraceInProgress()) {
                    traceEventStart(-1760265969, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:227)")
                }
                SmartMeetingScreen(NavigationActionLambda(navController, 14), composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
