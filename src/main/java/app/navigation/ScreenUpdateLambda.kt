/*
 * Renders one screen chosen by kind, passing it the stored modifier and NavController. The
 * secondary constructor takes the arguments in a different order and fixes kind to 2, the main
 * screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.recording.ui.DailyReportScreen
import app.recording.ui.RecordingTab
import app.recording.ui.TweetConverterScreen
import app.recording.ui.UploadAudioScreen
import app.ui.screens.AIAssistantScreen
import app.ui.screens.MainScreen

class ScreenUpdateLambda(
    val navController: NavController,
    val modifier: Modifier,
    val changed: Int,
    val kind: Int
) {
    constructor(modifier: Modifier, navController: NavController, changed: Int) : this(
        navController,
        modifier,
        changed,
        2
    )

    @Composable
    fun invoke() {
        // Kinds 0 to 5 each map to one screen; any other value, including negatives, falls to the
        // upload audio screen.
        when (kind) {
        0 -> {
            // Kind 0 draws the bottom bar, so this class hosts that bar as well as whole screens.
            BottomNavigationBar(
                modifier = modifier,
                navController = navController
            )
        }

        1 -> {
            AIAssistantScreen(
                modifier = modifier,
                navController = navController
            )
        }

        2 -> {
            MainScreen(
                modifier = modifier,
                navController = navController
            )
        }

        3 -> {
            DailyReportScreen(
                modifier = modifier,
                navController = navController
            )
        }

        4 -> {
            RecordingTab(
                modifier = modifier,
                navController = navController
            )
        }

        5 -> {
            // TweetConverterScreen is reached through its showScreen member rather than called
            // directly like the other screens.
            TweetConverterScreen.showScreen(
                modifier = modifier,
                navController = navController
            )
        }

        else -> {
            UploadAudioScreen(
                modifier = modifier,
                navController = navController
            )
        }
        }
    }
}
