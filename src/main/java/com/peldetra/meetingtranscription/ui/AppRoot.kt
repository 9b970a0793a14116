package com.peldetra.meetingtranscription.ui

import androidx.compose.runtime.Composable
import app.startup.MainActivityLambda

/** The activity's content: theme, surface, then the splash or the main screen. */
@Composable
fun AppRoot() {
    // Only delegates to themedRoot, so changes to theme, surface or screen choice belong there.
    MainActivityLambda.themedRoot()
}
