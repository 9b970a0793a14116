package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.recording.ui.TweetConverterScreen

/** ScreenUpdateLambda kind 5: the tweet converter tool's page. */
@Composable
fun TweetConverterScreen.showScreen(modifier: Modifier, navController: NavController) =
    TweetConverterScreen(navController, modifier)
