/*
 * Deletes one speech model by its id, then clears the shared pending holder.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import repositories.SpeechModelRepository
import com.peldetra.meetingtranscription.data.db.SpeechModel

class SpeechModelActionCoroutine(
    private val speechService: SpeechModelRepository,
    private val model: SpeechModel,
    private val pending: MutableState<SpeechModel?>
) {
    suspend operator fun invoke() {

        // This runs before the reset, so a throwing delete leaves pending set.
        speechService.deleteModel(model.id)
        pending.value = null

    }
}
