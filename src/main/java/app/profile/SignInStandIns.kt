// Stand-in for the two sign-in services (the messenger app's SDK with its code-exchange server, and
// the platform account): neither can be had here. They sign nobody in by themselves; only a caller
// that sets a handle (a test) can hand back a user.
package app.profile

import android.content.Context
import com.peldetra.meetingtranscription.data.db.User

/** The messenger SDK as the app uses it: consent in the messenger app, then the server's code exchange. */
interface WeChatApi {
    suspend fun authorize(context: Context): String
    suspend fun exchangeCode(code: String): User
}

/** The registered messenger SDK handle; null means the messenger app is not installed. */
object WeChatApiHolder {
    /**
     * Volatile so a handle set on another thread is seen by the composition reading it in
     * LoginDialog.
     */
    @Volatile
    var current: WeChatApi? = null
}

/** The platform account sign-in; with no account handle it reports that none is available. */
object GoogleSignIn {
    /**
     * Volatile for the same cross-thread visibility as the messenger handle.
     */
    @Volatile
    var account: (suspend (Context) -> User)? = null

    /**
     * With no account handle this throws IllegalStateException, and callers get that as the
     * sign-in error.
     */
    suspend fun signIn(context: Context): User =
        account?.invoke(context) ?: throw IllegalStateException("未找到可用的 Google 账号")
}
