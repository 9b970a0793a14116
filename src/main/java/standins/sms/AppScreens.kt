// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.screens

class DisposableEffectResult(kind: Int, a: Any?, b: Any?) : androidx.compose.runtime.DisposableEffectResult { override fun dispose() {} }
