/*
 * Provides two composable roots, selected by kind. Kind 0 chooses between the splash and the main
 * screen from a flag saved in SharedPreferences. Any other kind logs a message, then wraps
 * DismissLambda.surfaceContent in AppTheme with fixed light, non-dynamic colors. The companion
 * holds one instance of each kind.
 */
package app.startup

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.actions.ActionLambda
import app.ui.screens.MainScreen
import app.ui.screens.SplashScreen
import theme.AppTheme

internal class MainActivityLambda(private val kind: Int) {
    @Composable
    operator fun invoke() {
        if (kind == 0) {
            val context = LocalContext.current
            // remember keeps the same preferences object across recompositions.
            val prefs = remember {
                context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
            }
            val showSplash = remember {
                // The state starts as the inverse of the flag: on first launch the flag is absent,
                // reads as false, so the splash is shown.
                mutableStateOf(!prefs.getBoolean("has_shown_splash", false))
            }
            if (showSplash.value) {
                // ActionLambda case 0 saves the flag and sets this state to false, which moves the
                // next recomposition to MainScreen.
                SplashScreen(
                    onSplashFinished = ActionLambda(0, prefs, showSplash),
                    minDisplayMillis = 2000L
                )
            } else {
                MainScreen()
            }
            return
        }
        Log.d("MainActivity", "setContent called")
        AppTheme(
            useDarkTheme = false,
            dynamicColor = false,
            content = DismissLambda.surfaceContent
        )
    }

    companion object {
        val splashContent = MainActivityLambda(0)
        val themedRoot = MainActivityLambda(1)
    }
}
