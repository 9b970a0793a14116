package app.ui.support

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Runs a compiled suspend body (a Function1 that takes the continuation) inside a Room transaction. */
object RoomTransactions {
    @Suppress("UNCHECKED_CAST")
    suspend fun withTransaction(database: RoomDatabase, function: Function1<*, *>): Any? =
        database.withTransaction {
            // The body may return COROUTINE_SUSPENDED and resume the continuation later. That
            // value is passed through, so Room waits for the real result.
            suspendCoroutineUninterceptedOrReturn<Any?> { (function as (Any?) -> Any?).invoke(it) }
        }
}
