package permissions

import androidx.compose.runtime.DisposableEffectResult
import viewmodel.SmsViewModel

/** Dispose result of the SMS screen's data-source effect (CallbackLambda kind 1): drops the source. */
class SmsDisposableEffect(private val viewModel: SmsViewModel, private val kind: Int) : DisposableEffectResult {
    /**
     * This runs when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        viewModel.dataSource = null
    }
}
