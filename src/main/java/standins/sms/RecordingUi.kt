// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.recording.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RecordingCompletedReceiver : BroadcastReceiver() { override fun onReceive(context: Context, intent: Intent) {} }
