package app.calsaro.ui

import androidx.compose.runtime.Composer
import app.navigation.NavGraphLambda
import app.navigation.show
import app.ui.screens.NavigationActionLambda

// The device pages in the form the nav graph's route lambdas (NavRouteContent) call them.

fun DeviceManagementScreen(
    onBack: NavigationActionLambda,
    onNavigateToScan: NavigationActionLambda,
    onNavigateToDetail: NavGraphLambda,
    composer: Composer,
    changed: Int
): Unit = composer.show { DeviceManagementScreen(onBack, onNavigateToScan, onNavigateToDetail) }

/**
 * onBack returns Any; the lambda drops that result so it fits the () -> Unit the screen takes.
 */
fun DeviceDetailScreen(deviceId: String, onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { DeviceDetailScreen(deviceId) { onBack() } }
