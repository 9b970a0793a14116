package smsendpoint

import viewmodel.SmsViewModel

/** Click callbacks of the SMS endpoint screen; kind 3 flips the forwarding switch and saves it. */
class SmsToggleLambda(private val viewModel: SmsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // The new value goes to the state first and is then saved asynchronously by apply().
        val enabled = !viewModel.enabledState.value
        viewModel.enabledState.value = enabled
        viewModel.prefs.edit().putBoolean("enabled", enabled).apply()
    }
}
