package app.user

import app.dao.UserDao
import com.peldetra.meetingtranscription.data.db.User

/**
 * Only the current user is kept, so an id other than its userId gives null.
 */
object UserLookup {
    /** The stored user with this id, or null. */
    fun lookupUser(userId: String, dao: UserDao): User? = dao.currentUser?.takeIf { it.userId == userId }
}
