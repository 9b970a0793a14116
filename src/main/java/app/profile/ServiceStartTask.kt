package app.profile

import app.dao.TransactionRunner
import app.dao.UserDao

class ServiceStartTask(private val viewModel: UserDao) {
    /**
     * No UI state is touched; callers handle loading and messages.
     */
    suspend fun run() {
        // Runs the DAO callable against the database
        A4.o_2.w(viewModel.db, TransactionRunner(viewModel, 4))
    }
}
