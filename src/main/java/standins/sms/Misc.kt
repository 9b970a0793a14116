// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package callbacks

class ResultRunnable(kind: Int, callback: Function1<String, Unit>, result: String) : Runnable { override fun run() {} }
