package app.profile

import android.content.Context
import app.dao.UserDao
import com.peldetra.meetingtranscription.data.db.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Messenger sign-in: the SDK's code is exchanged and stored, then the stored user's name is returned. */
class WeChatLoginTask(private val context: Context, private val userDao: UserDao) {
    suspend fun run(): String {
        // Fails before any SDK call when no handle is registered.
        val api = WeChatApiHolder.current ?: throw IllegalStateException("未安装微信")
        val code = api.authorize(context)
        // Storing and lookup run on the IO dispatcher. Each cast throws ClassCastException if a
        // lambda returns another type.
        val userId = withContext(Dispatchers.IO, SyncUserLambda(code, userDao)) as String
        val user = withContext(Dispatchers.IO, LookupUserLambda(userId, userDao)) as User
        // A blank display name falls back to a fixed label.
        return user.displayName.ifBlank { "微信用户" }
    }
}
