package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.navigation.ScreenUpdateLambda

/** MainScreen's bottom bar: the tab bar (ScreenUpdateLambda kind 0), left out where the screen hides it. */
@Composable
fun ScreenTopBar(hide: Boolean, navController: NavController) {
    if (!hide) ScreenUpdateLambda(navController, Modifier, 0, 0).invoke()
}
