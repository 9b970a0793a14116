/*
 * Runs the DAO step selected by ContinuationDispatcher kind 1 and this model's id inside a Room
 * transaction. The dispatcher gets the raw continuation and may return at once or suspend. An
 * exception rolls the transaction back.
 */
package app.ui.model

import androidx.room.withTransaction
import app.dao.ContinuationDispatcher
import com.peldetra.meetingtranscription.data.db.LlmModel
import repositories.LlmModelRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SaveLlmModelAction(
    private val repository: LlmModelRepository,
    private val model: LlmModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.dao.database.withTransaction {
            suspendCoroutineUninterceptedOrReturn<Any?> { ContinuationDispatcher(1, model.id, repository.dao).invoke(it) }
        }
    }
}
