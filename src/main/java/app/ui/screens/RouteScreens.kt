package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.navigation.show

// The pages of this package in the form the nav graph's route lambdas (NavRouteContent) call them,
// with the Composer they hold.

fun TranscriptionListScreen(changed: Int, onDeviceClick: () -> Any, composer: Composer, modifier: Modifier?): Unit =
    composer.show { TranscriptionListScreen(onDeviceClick) }

fun TransmissionListScreen(onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { TransmissionListScreen { onBack() } }

/** The AI-assistant address manager (ai_assistant_address). */
fun AddTransmissionAddressScreen(onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { AIAssistantAddressScreen { onBack() } }

fun SmartMeetingScreen(onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { SmartMeetingScreen(onBack) }

/** The tools tab's page: the AI-assistant screen (NavRouteContent case 11). */
fun ToolsTabScreen(changed: Int, composer: Composer, modifier: Modifier?, navController: NavController): Unit =
    composer.show { AIAssistantScreen(modifier ?: Modifier, navController) }

/** The main screen as ScreenUpdateLambda calls it: on the activity's NavHostController. */
@androidx.compose.runtime.Composable
fun MainScreen(modifier: Modifier, navController: NavController) =
    MainScreen(modifier, navController as androidx.navigation.NavHostController)
