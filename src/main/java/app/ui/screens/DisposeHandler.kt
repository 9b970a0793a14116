package app.ui.screens

import androidx.compose.runtime.DisposableEffectResult

/** The dispose step a state-change lambda hands back from a DisposableEffect; it holds no resource. */
class DisposeHandler(val kind: Int, val first: Any?, val second: Any?) : DisposableEffectResult {
    override fun dispose() {}
}
