package app.adddevice

import androidx.compose.runtime.Composer
import app.navigation.show

// The add-device page in the form the nav graph's route lambda (NavRouteContent) calls it.

fun AddCalsaRoDeviceScreen(onBack: () -> Any, composer: Composer, changed: Int): Unit =
    composer.show { AddCalsaRoDeviceScreen { onBack() } }
