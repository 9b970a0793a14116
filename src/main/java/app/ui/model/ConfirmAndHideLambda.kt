/*
 * Zero-argument callback object that passes its stored string to onConfirm, then sets the shared
 * visibility flag to false to hide whatever that flag controls.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class ConfirmAndHideLambda(
    private val onConfirm: (String) -> Unit,
    private val value: String,
    private val visibilityState: MutableState<Boolean>,
    private val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Every kind value runs the same two steps in the same order.
        when (kind) {
            0 -> {
                onConfirm(value)
                visibilityState.value = false
            }
            else -> {
                onConfirm(value)
                visibilityState.value = false
            }
        }
    }
}
