/*
 * Binds one SmartAction to its KeySelectionHandler so that calling this object with no arguments
 * runs that handler on that action.
 */
package transmission

import app.ui.screens.KeySelectionHandler

internal class ActionRunner(
    private val action: KeySelectionHandler,
    private val argument: SmartAction
) : () -> Unit {
    override fun invoke() {
        action(argument)
    }
}
