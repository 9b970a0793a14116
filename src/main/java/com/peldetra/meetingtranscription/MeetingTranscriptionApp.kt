package com.peldetra.meetingtranscription

import android.app.Application
import app.di.AppGraph
import app.startup.PreloadDatabaseCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The application: warms the database up off the main thread and starts the voice stick service. */
class MeetingTranscriptionApp : Application() {
    /**
     * SupervisorJob keeps a failed preload from cancelling the scope. IO keeps database opening
     * off the main thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // The graph is ready before the preload coroutine starts.
        AppGraph.init(this)
        appScope.launch { PreloadDatabaseCoroutine(this@MeetingTranscriptionApp).preload() }
    }
}
