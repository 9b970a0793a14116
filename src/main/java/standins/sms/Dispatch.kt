// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package dispatch

import android.os.Handler
import android.os.Looper

class HandlerDispatcher { val handler = Handler(Looper.getMainLooper()) }
