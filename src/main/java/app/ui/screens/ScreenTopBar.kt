package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.navigation.BottomNavigationBar

/** MainScreen's bottom bar: the tab bar, left out where the screen hides it. */
@Composable
fun ScreenTopBar(hide: Boolean, navController: NavController) {
    if (!hide) BottomNavigationBar(Modifier, navController)
}
