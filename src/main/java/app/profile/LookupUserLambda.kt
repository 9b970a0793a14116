/*
 * Wraps a UserLookup.lookupUser call on the stored name and session as a suspend function value
 * returning its result.
 */
package app.profile

import app.dao.UserDao
import app.user.UserLookup
import kotlinx.coroutines.CoroutineScope

class LookupUserLambda(
    private val name: String,
    private val session: UserDao,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        UserLookup.lookupUser(name, session)
}
