package transmission

import app.ui.screens.AddressSelectionHandler

/**
 * Binds one SmartAction to a handler, giving a no-argument click callback.
 */
internal class ActionRunner(
    private val action: AddressSelectionHandler,
    private val argument: SmartAction
) : () -> Unit {
    override fun invoke() {
        // The argument is fixed when the runner is built, so later clicks reuse that same
        // SmartAction.
        action(argument)
    }
}
