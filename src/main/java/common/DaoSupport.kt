package common

import app.dao.TransactionRunner
import app.dao.TransmissionAddressDao
import app.util.QueryStatement

object DaoSupport {
    /** Body of the transmission-address set-default transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun runForTransmissionAddressDao(dao: TransmissionAddressDao, id: Long) {
        // This must run before the set below, or the clear would also undo the new default.
        TransactionRunner(dao, 3).call()
        QueryStatement(dao.database, 28).run(id)
    }
}
