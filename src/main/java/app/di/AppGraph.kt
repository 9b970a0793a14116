package app.di

import android.content.Context
import android.os.Build
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.EventBridge
import com.peldetra.meetingtranscription.calsaro.CalsaRoBleService

/** App-wide singletons of the voice-stick part; [init] is called once with the application. */
object AppGraph {
    /**
     * Only the application context is kept, so no singleton holds on to an activity.
     */
    private lateinit var appContext: Context
    val repository: CalsaRoRepository by lazy { CalsaRoRepository(appContext) }
    val eventBridge: EventBridge by lazy { EventBridge() }
    /**
     * Each lazy property reads appContext. Touching one before init throws
     * UninitializedPropertyAccessException.
     */
    val connectionManager: CalsaRoConnector by lazy { CalsaRoConnector(appContext, repository, eventBridge) }

    fun init(context: Context) {
        // Later calls keep the first context.
        if (!this::appContext.isInitialized) appContext = context.applicationContext
    }

    /** Starts the foreground service that holds the stick's BLE link. */
    fun startService(context: Context) {
        init(context)
        val intent = android.content.Intent(context, CalsaRoBleService::class.java)
        // startForegroundService exists from API 26. Older devices use a plain start.
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
    }

    /** Clears the app's cache directory. */
    fun clearCache(context: Context) {
        // listFiles gives null when the directory can't be listed, and then nothing is deleted.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
