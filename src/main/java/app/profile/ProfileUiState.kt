package app.profile

import androidx.compose.runtime.mutableStateOf
import app.ui.screens.ToggleAction

/** State of the 我的 page: the signed-in user and the page's dialogs. */
class ProfileUiState(private val openModelConfig: () -> Any) {
    /** True while a users row exists (set by UserNameTask / LoginTimeoutTask, cleared by ResetLoginTask). */
    val loggedIn = mutableStateOf(false)
    val nickname = mutableStateOf("")
    val showLoginDialog = mutableStateOf(false)
    val loginError = mutableStateOf("")
    val loginLoading = mutableStateOf(false)
    val showLogoutDialog = mutableStateOf(false)
    val showLogs = mutableStateOf(false)

    /**
     * Read-only views of the states. Reading them during composition subscribes to their changes.
     */
    val isLoggedIn: Boolean get() = loggedIn.value
    val username: String get() = nickname.value

    /** The user card: logout dialog when signed in, else the login dialog. */
    fun openAccountMgwForBackNav() = ToggleAction(this, 0).invoke()
    /**
     * The setters write straight to state; callers pass false to close.
     */
    fun onShowLogoutDialogChange(show: Boolean) { showLogoutDialog.value = show }
    /** Shows or hides the login dialog. */
    fun calsaRoConfig(show: Boolean) { showLoginDialog.value = show }
    /**
     * Controls whether the logs view is shown.
     */
    fun onShowLogsChange(show: Boolean) { showLogs.value = show }
    /** Opens model management. */
    fun modelConfig() { openModelConfig() }
}
