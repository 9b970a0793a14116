package screen

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow as columnIndexOrThrow
import app.dao.AppDaoSet
import app.dao.TransactionRunner
import app.util.QueryStatement

object ScreenHelper {
    /**
     * Throws when the column is missing, instead of returning -1.
     */
    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = columnIndexOrThrow(cursor, name)

    /** Body of the AI-assistant address set-default transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun runForAddressDao(dao: AppDaoSet, id: Long) {
        // The clear runs before the set, leaving only this id as default.
        TransactionRunner(dao, 0).call()
        QueryStatement(dao.database, 24).run(id)
    }
}
