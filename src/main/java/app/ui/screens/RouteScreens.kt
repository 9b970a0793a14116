package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.navigation.show

// The pages of this package in the form the nav graph's route lambdas (NavRouteContent) call them,
// with the Composer they hold.

fun TranscriptionListScreen(changed: Int, onDeviceClick: () -> Any, composer: Composer, modifier: Modifier?) =
    composer.show { TranscriptionListScreen(onDeviceClick) }
