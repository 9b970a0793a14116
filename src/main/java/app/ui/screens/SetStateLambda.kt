/*
 * A zero-argument callback that writes the captured AIAssistantAddress into the given state holder
 * each time it is invoked, whatever the kind.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import kotlin.jvm.internal.Lambda

class SetStateLambda(
    val address: AIAssistantAddress,
    val stateHolder: MutableState<in AIAssistantAddress>,
    val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> stateHolder.value = address
            else -> stateHolder.value = address
        }
    }
}
