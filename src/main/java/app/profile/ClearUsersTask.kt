package app.profile

import androidx.room.CoroutinesRoom
import app.dao.TransactionRunner
import app.dao.UserDao

/**
 * Runs the DAO's step kind 4 inside a write transaction, set by the true flag.
 */
class ClearUsersTask(private val userDao: UserDao) {
    /**
     * No UI state is touched; callers handle loading and messages.
     */
    suspend fun run() {
        // Runs the DAO callable against the database
        CoroutinesRoom.execute(userDao.db, true, TransactionRunner(userDao, 4))
    }
}
