package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import app.calsaro.ui.AddDeviceIconComposable
import app.calsaro.ui.DeviceManagementBackIconComposable
import app.navigation.show

/** Navigation-icon slot of the device list's top bar (ComposeLambda's bar): kind 11 the back button. */
class ComposeSlotLambda(private val onClick: NavigationActionLambda, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * onClick is wrapped so that NavigationActionLambda runs when the button is clicked, not while
     * the slot is composed.
     */
    override fun invoke(composer: Composer, changed: Int) =
        composer.show { IconButton(onClick = { onClick() }) { DeviceManagementBackIconComposable() } }
}

/** Actions slot of the device list's top bar: kind 4 the add-device button. */
class ComposeActionsLambda(private val onClick: NavigationActionLambda, private val kind: Int) : (RowScope, Composer, Int) -> Unit {
    /**
     * As with the navigation slot, the action runs only on click. This slot's content is the
     * add-device icon.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
        composer.show { IconButton(onClick = { onClick() }) { AddDeviceIconComposable() } }
}
