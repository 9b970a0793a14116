package app.di

import android.content.Context

// Smallest compatible form for the profile branch; the device part owns the full AppGraph.
object AppGraph {
    /** Clears the app's cache directory. */
    fun clearCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
