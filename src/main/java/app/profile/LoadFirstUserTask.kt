package app.profile

import android.os.CancellationSignal
import androidx.compose.runtime.MutableState
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.dao.UserDao
import app.room.FindFirstUserCallable
import com.peldetra.meetingtranscription.data.db.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadFirstUserTask(
    private val userDao: UserDao,
    private val loggedIn: MutableState<Boolean>,
    private val displayName: MutableState<String?>
) {
    /**
     * Expects to be called off the main thread; LoadUserTask switches to IO first.
     */
    suspend fun run() {
        // LIMIT 1 returns at most one row, so at most one name is shown.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM users LIMIT 1", 0)
        val cancellationSignal = CancellationSignal()
        // Runs the cancellable query for the first user against the database
        val first: User? = CoroutinesRoom.execute(userDao.db, false, cancellationSignal, FindFirstUserCallable(userDao, query, 2))
        // With no user row, loggedIn and displayName stay unchanged.
        if (first != null) {
            // Compose state is written on the main dispatcher.
            withContext(Dispatchers.Main) { UserNameTask(first, loggedIn, displayName).run() }
        }
    }
}
