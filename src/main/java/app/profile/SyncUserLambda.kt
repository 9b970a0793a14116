/*
 * Wraps an AppUtils.exchangeWeChatCode call on the stored name and session as a suspend function
 * value returning its result.
 */
package app.profile

import app.dao.UserDao
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope

class SyncUserLambda(
    private val name: String,
    private val session: UserDao,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        AppUtils.exchangeWeChatCode(name, session)
}
