/*
 * Turns a three-argument save callback into a coroutine launched in the given scope, with kind
 * choosing which job runs and what type handler must be.
 */
package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.dao.AppDaoSet
import app.dao.TransmissionAddressDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class SaveItemAction(
    private val scope: CoroutineScope,
    private val handler: Any,
    private val prefs: SharedPreferences,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>,
    private val kind: Int,
) : Lambda<Unit>(3), Function3<String, String, Boolean, Unit> {
    override fun invoke(name: String, url: String, enabled: Boolean) {
        when (kind) {
            // invoke returns as soon as the job is launched, but handler is cast to
            // TransmissionAddressDao or AppDaoSet here first, so a handler that does not match
            // kind throws before anything launches.
            0 -> scope.launch(
                block = SaveAddressLauncher(name, url, enabled, handler as TransmissionAddressDao, prefs, firstState, secondState)
            )
            else -> scope.launch(
                block = ResetAddressStateJob(name, url, enabled, handler as AppDaoSet, prefs, firstState, secondState)
            )
        }
    }
}
