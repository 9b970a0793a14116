package users

import app.dao.TransactionRunner
import app.dao.UserDao
import app.util.InsertAdapter
import com.peldetra.meetingtranscription.data.db.User

object AddressFormatter {
    /** Body of UserDao's refresh transaction: the signed-in user while the token holds, else null. */
    @JvmStatic
    suspend fun refreshUser(dao: UserDao): User? = dao.currentUser?.takeIf { it.isValid }

    /** Body of UserDao's save transaction: the signed-in row replaces any earlier one. */
    @JvmStatic
    suspend fun saveUser(dao: UserDao, user: User) {
        // The runner's call finishes before the insert starts. The cast throws ClassCastException
        // if the DAO holds another adapter type.
        TransactionRunner(dao, 4).call()
        (dao.insertAdapter as InsertAdapter).insert(user)
    }
}
