/*
 * Deletes stored users on the IO dispatcher, then resets loading, message and loggedIn.
 */
package app.profile

import androidx.compose.runtime.MutableState
import app.dao.UserDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetLoginTask(
    private val userDao: UserDao,
    private val loading: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val loggedIn: MutableState<Boolean>
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            ClearUsersTask(userDao).run()
        }
        // These writes run in the caller's context, only after the deletion completes.
        loading.value = false
        message.value = ""
        loggedIn.value = false
    }
}
