package nav

import app.dao.SpeechModelDao
import app.dao.TransactionRunner
import app.util.QueryStatement

object FlowSupport {
    /** Body of the speech-model DAO's set-active transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun runForSpeechModelDao(dao: SpeechModelDao, id: Long) {
        // The clear runs before the set below, so only the given id ends up active.
        TransactionRunner(dao, 2).call()
        QueryStatement(dao.database, 26).run(id)
    }
}
