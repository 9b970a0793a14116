package app.ui.screens

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import app.speech.ws.CalsaRoAsrController

/**
 * The dispose step a DisposableEffect hands back: kind 2 stops the ASR collectors CallbackLambda
 * kind 4 started (so the effect can start them again), kind 3 unregisters the receiver of kind 9;
 * other kinds hold no resource.
 */
class DisposeHandler(val kind: Int, val first: Any?, val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            // Emptying the list after cancelling means a restart by the effect begins with no old
            // jobs held.
            2 -> (first as CalsaRoAsrController).run { jobs.forEach { it.cancel() }; jobs = emptyList() }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so this must run once per registration.
            3 -> (first as Context).unregisterReceiver(second as BroadcastReceiver)
        }
    }
}
