package app.recording.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.navigation.show

// The agent chat pages in the form the nav graph's route lambdas (NavRouteContent) call them.

fun showOpcAssistant(agentId: String, navController: NavController, modifier: Modifier?, composer: Composer, changed: Int): Unit =
    composer.show { OpcAssistantScreen(agentId, navController, modifier ?: Modifier) }

/** The upload-audio tool's page as ScreenUpdateLambda calls it. */
@androidx.compose.runtime.Composable
fun UploadAudioScreen(modifier: Modifier, navController: NavController) =
    androidx.compose.foundation.layout.Box(modifier) { UploadAudioScreen(navController) }
