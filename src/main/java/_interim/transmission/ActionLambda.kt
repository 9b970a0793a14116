// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.navigation2

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.launch
import transmission.DirectInputHandler
import transmission.SelfTestSender
import app.navigation.NavGraphLambda
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel

internal class ActionLambda(private val caseId: Int, private val target: Any?, private val payload: Any?) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            18 -> {
                if ((payload as MutableState<TransmissionAddress?>).value != null) {
                    val handler = target as DirectInputHandler
                    if (handler.selectedAddress != null) {
                        handler.scope.launch { SelfTestSender(handler) }
                    }
                }
            }
            // Kinds 27-29 (models part): edit a model, select a speech model for deletion.
            27 -> (target as NavGraphLambda).invoke((payload as SpeechModel).id)
            28 -> (payload as MutableState<SpeechModel>).value = target as SpeechModel
            29 -> (target as NavGraphLambda).invoke((payload as LlmModel).id)
        }
    }
}
