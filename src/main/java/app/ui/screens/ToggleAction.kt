/*
 * Maps an integer kind to one ProfileUiState call, so this single class supplies several
 * no-argument click handlers.
 */
package app.ui.screens

import app.profile.ProfileUiState
import kotlin.jvm.internal.Lambda

class ToggleAction(
    private val flags: ProfileUiState,
    private val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The same control opens the logout dialog when logged in and
                // calsaRoConfig(true) otherwise.
                if (flags.isLoggedIn) {
                    flags.onShowLogoutDialogChange(true)
                } else {
                    flags.calsaRoConfig(true)
                }
            }
            // Kind 1 passes false to calsaRoConfig, kind 2 sets the logout dialog flag to false,
            // kinds 3 and 4 pass false and true to onShowLogsChange, and kind 5 and any unlisted
            // kind both call modelConfig.
            1 -> flags.calsaRoConfig(false)
            2 -> flags.onShowLogoutDialogChange(false)
            3 -> flags.onShowLogsChange(false)
            4 -> flags.onShowLogsChange(true)
            5 -> flags.modelConfig()
            else -> flags.modelConfig()
        }
    }
}
