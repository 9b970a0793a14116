/*
 * One class stands in for several callbacks, picked by kind, and arg is cast to whatever that kind
 * expects, so a wrong type throws ClassCastException. NavItemClick uses kind 0 for tab taps. The
 * paths built in kinds 3-5 must match the route patterns that kind 6 registers.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.ai.AiAssistantToolRegistry
import app.ui.screens.AiAssistantToolContent
import app.ui.screens.DeviceTabContent
import app.ui.screens.NavRouteContent
import kotlin.jvm.internal.Lambda

// kind selects the navigation action: options for tab navigation (0-2),
// navigation to a detail or edit route (3-5) or the navigation graph (6).
class NavGraphLambda(
    val navController: NavController,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        // A kind outside 0-6 falls through the when and does nothing.
        when (kind) {
            0 -> {
                val options = arg as NavOptionsBuilder
                // The inclusive pop removes the start destination too, leaving the tapped tab as
                // the new root. With launchSingleTop, tapping the current tab does not stack a
                // copy.
                options.popUpTo(navController.graph.startDestinationId, PopUpToInclusive.instance)
                options.launchSingleTop = true
                options.restoreState = true
            }

            1 -> {
                val options = arg as NavOptionsBuilder
                // Kinds 1 and 2 keep the start destination and save the state of the entries they
                // pop. restoreState brings that state back when the tab is reached again.
                options.popUpTo(navController.graph.startDestinationId) { saveState = true }
                options.launchSingleTop = true
                options.restoreState = true
            }

            2 -> {
                val options = arg as NavOptionsBuilder
                options.popUpTo(navController.graph.startDestinationId) { saveState = true }
                options.launchSingleTop = true
                options.restoreState = true
            }

            3 -> {
                val deviceId = arg as String
                // Builds the concrete path for the device_detail/{deviceId} pattern below; for
                // example, id "a1" gives "device_detail/a1".
                navController.navigate("device_detail/" + deviceId)
            }

            4 -> {
                // Any Number is reduced to Long to fit the LongType modelId argument. An Int 42
                // gives "edit_speech_model/42", and a Double 3.9 truncates to 3.
                navController.navigate("edit_speech_model/" + (arg as Number).toLong())
            }

            5 -> {
                navController.navigate("edit_llm_model/" + (arg as Number).toLong())
            }

            6 -> {
                val builder = arg as NavGraphBuilder
                // Each route hands NavRouteContent a distinct integer along with its back stack
                // entry.
                builder.composable(HomeTab.route) { entry -> NavRouteContent(navController, 8, entry) }
                builder.composable(DeviceTab.route) { DeviceTabContent(navController) }
                builder.composable(AsrStream.route) { entry -> NavRouteContent(navController, 11, entry) }
                builder.composable(AiAssistantTab.route) { entry -> NavRouteContent(navController, 12, entry) }
                // The agentId placeholder is declared as a string argument, so it arrives in the
                // entry's arguments for the screen to read.
                builder.composable(
                    "ai_assistant_tool_finance/{agentId}",
                    arguments = listOf(navArgument("agentId") { type = NavType.StringType })
                ) { entry -> NavRouteContent(navController, 13, entry) }
                builder.composable(
                    "ai_assistant_tool_opc/{agentId}",
                    arguments = listOf(navArgument("agentId") { type = NavType.StringType })
                ) { entry -> NavRouteContent(navController, 14, entry) }
                // Tool routes are registered from a copy of the registry taken when the graph is
                // built. These are the same routes the bottom bar treats as part of AsrStream.
                for (tool in AiAssistantToolRegistry.tools.toList()) {
                    builder.composable(tool.route) { entry -> AiAssistantToolContent(1, tool, navController, entry) }
                }
                builder.composable("transmission_address") { entry -> NavRouteContent(navController, 15, entry) }
                builder.composable("sms_endpoint") { entry -> NavRouteContent(navController, 0, entry) }
                builder.composable("ai_assistant_address") { entry -> NavRouteContent(navController, 1, entry) }
                builder.composable("device_management") { entry -> NavRouteContent(navController, 2, entry) }
                builder.composable("add_voice_stick") { entry -> NavRouteContent(navController, 3, entry) }
                builder.composable(
                    "device_detail/{deviceId}",
                    arguments = listOf(navArgument("deviceId") { type = NavType.StringType })
                ) { entry -> NavRouteContent(navController, 4, entry) }
                builder.composable("model_management") { entry -> NavRouteContent(navController, 5, entry) }
                builder.composable("add_speech_model") { entry -> NavRouteContent(navController, 6, entry) }
                // This LongType declaration is why kinds 4 and 5 convert their arg to Long before
                // building the path.
                builder.composable(
                    "edit_speech_model/{modelId}",
                    arguments = listOf(navArgument("modelId") { type = NavType.LongType })
                ) { entry -> NavRouteContent(navController, 7, entry) }
                builder.composable("add_llm_model") { entry -> NavRouteContent(navController, 9, entry) }
                builder.composable(
                    "edit_llm_model/{modelId}",
                    arguments = listOf(navArgument("modelId") { type = NavType.LongType })
                ) { entry -> NavRouteContent(navController, 10, entry) }
            }
        }
    }
}
