/*
 * Runs the DAO step selected by ContinuationDispatcher kind 2 and this model's id inside a Room
 * transaction. The dispatcher gets the raw continuation and may return at once or suspend. An
 * exception rolls the transaction back.
 */
package app.ui.model

import androidx.room.withTransaction
import app.dao.ContinuationDispatcher
import com.peldetra.meetingtranscription.data.db.SpeechModel
import repositories.SpeechModelRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SaveSpeechModelAction(
    private val repository: SpeechModelRepository,
    private val model: SpeechModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.dao.database.withTransaction {
            suspendCoroutineUninterceptedOrReturn<Any?> { ContinuationDispatcher(2, model.id, repository.dao).invoke(it) }
        }
    }
}
