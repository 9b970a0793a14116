// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.ui.model

class ModelCallbackAction(kind: Int, a: Any, b: Any) : () -> Unit { override fun invoke() {} }
