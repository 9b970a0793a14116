package app.util

import app.dao.DeviceDao
import app.dao.TransactionRunner

object AppUtils {
    /** Body of DeviceDao's set-default transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun updateDeviceById(dao: DeviceDao, id: Long) {
        TransactionRunner(dao, 5).call()
        QueryStatement(dao.database, 27).run(id)
    }
}
