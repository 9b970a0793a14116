package app.profile

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.User

class UserNameTask(
    private val user: User,
    private val loggedIn: MutableState<Boolean>,
    private val displayName: MutableState<String?>
) {
    /**
     * loggedIn is set to true here and never cleared by this task.
     */
    suspend fun run() {
        loggedIn.value = true
        // Prefers the nickname, then the username, then a default label
        displayName.value = if (user.displayName.isBlank()) {
            if (user.userEmail.isBlank()) "微信用户" else user.userEmail
        } else {
            user.displayName
        }
    }
}
