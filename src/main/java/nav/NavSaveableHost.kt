package nav

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.room.util.query as dbQuery
import app.dao.LlmModelDao
import app.dao.TransactionRunner
import app.util.QueryStatement

/**
 * Cursors returned by query are not closed here; the caller owns them.
 */
object NavSaveableHost {
    /** Room's query call of the generated DAO code. */
    @JvmStatic
    fun query(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = dbQuery(db, query, false, null)

    /** Body of LlmModelDao's set-active transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun runForModelDao(dao: LlmModelDao, id: Long) {
        // Clearing first and then setting leaves exactly this id active.
        TransactionRunner(dao, 1).call()
        QueryStatement(dao.database, 25).run(id)
    }
}
