/*
 * Runs the first-user lookup on the IO dispatcher; LoadFirstUserTask switches to Main before it
 * writes state.
 */
package app.profile

import androidx.compose.runtime.MutableState
import app.dao.UserDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadUserTask(
    private val userDao: UserDao,
    private val loggedIn: MutableState<Boolean>,
    private val displayName: MutableState<String?>
) {
    suspend fun run() = withContext(Dispatchers.IO) { LoadFirstUserTask(userDao, loggedIn, displayName).run() }
}
