package app.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as dbQuery
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

// Bodies Room generates inside each DAO method, shared by the DAOs written in Kotlin.

/** One write in its own transaction, off the main thread. */
internal suspend fun <T> write(db: RoomDatabase, block: () -> T): T =
    CoroutinesRoom.execute(db, true, Callable { db.runInTransaction(Callable { block() }) })

/** Runs a query whose arguments are bound in order (Long or String) and maps every row. */
internal fun <T> rows(db: RoomDatabase, sql: String, args: Array<out Any>, map: (Cursor) -> T): List<T> {
    // Sized to args, one placeholder per argument.
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    // Bind indices are 1-based. An argument that is neither String nor Number throws
    // ClassCastException, and Int and Long are both bound as long.
    args.forEachIndexed { i, a -> if (a is String) query.bindString(i + 1, a) else query.bindLong(i + 1, (a as Number).toLong()) }
    val cursor = dbQuery(db, query, false, null)
    // The finally block closes the cursor and releases the query even when map throws partway.
    try {
        return buildList { while (cursor.moveToNext()) add(map(cursor)) }
    } finally {
        cursor.close()
        query.release()
    }
}

/**
 * The CancellationSignal lets Room stop the query if the calling coroutine is cancelled.
 */
internal suspend fun <T> read(db: RoomDatabase, sql: String, vararg args: Any, map: (Cursor) -> T): List<T> =
    CoroutinesRoom.execute(db, false, CancellationSignal(), Callable { rows(db, sql, args, map) })

/** A Flow of the rows that runs the query again after each write to the table. */
internal fun <T> observe(db: RoomDatabase, table: String, sql: String, map: (Cursor) -> T): Flow<List<T>> =
    CoroutinesRoom.createFlow(db, false, arrayOf(table), Callable { rows(db, sql, emptyArray(), map) })

/**
 * A NULL column maps to null. A missing column throws IllegalArgumentException.
 */
internal fun Cursor.text(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
