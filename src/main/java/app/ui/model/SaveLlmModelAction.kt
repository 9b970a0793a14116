package app.ui.model

import app.ui.support.RoomTransactions
import app.dao.ContinuationDispatcher
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl
import com.peldetra.meetingtranscription.data.db.LlmModel
import kotlinx.coroutines.CoroutineScope

/**
 * Runs ContinuationDispatcher case 1 for this model's id inside a Room transaction on the
 * repository's database.
 */
class SaveLlmModelAction(
    private val repository: LlmModelRepository,
    private val model: LlmModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The database must be an AppDatabase_Impl or the cast throws.
        RoomTransactions.execute(repository.dao.database as AppDatabase_Impl, ContinuationDispatcher(1, model.id, repository.dao))
    }
}
