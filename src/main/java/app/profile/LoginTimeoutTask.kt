/*
 * Runs the WeChat login with a 120000 ms limit after a 300 ms delay. Success sets loggedIn and
 * nickname, and failure fills errorMessage and sets showError. loading is cleared on every exit
 * path.
 */
package app.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dao.UserDao
import app.util.AppUtils
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

class LoginTimeoutTask(
    private val context: Context,
    private val userDao: UserDao,
    private val loggedIn: MutableState<Boolean>,
    private val nickname: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val showError: MutableState<Boolean>,
    private val loading: MutableState<Boolean>
) {
    suspend fun run() {
        delay(300)
        try {
            val nickname = withTimeout(120000) { WeChatLoginTask(context, userDao).run() }
            loggedIn.value = true
            this.nickname.value = nickname
        } catch (e: TimeoutCancellationException) {
            errorMessage.value = "微信登录超时，请重试"
            showError.value = true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMessage.value = AppUtils.formatWeChatError(e)
            showError.value = true
        } finally {
            loading.value = false
        }
    }
}
