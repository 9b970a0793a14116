package actions

import androidx.navigation.NavController
import app.ui.screens.NavigationActionLambda

/** NavigationActionLambda as a click handler. */
fun NavigationAction(navController: NavController?, index: Int): () -> Unit = { NavigationActionLambda(navController, index)() }
