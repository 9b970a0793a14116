package app.startup

import androidx.compose.runtime.Composable

/** The root's content slots: the themed surface, and inside it the splash or the main screen. */
object DismissLambda {
    val surfaceContent: @Composable () -> Unit = { ScaffoldContent() }
    /**
     * The splash-or-main switch runs inside the surface.
     */
    val mainContent: @Composable () -> Unit = { MainActivityLambda.splashContent() }
}
