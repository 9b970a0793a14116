/*
 * Delegates cache clearing to AppGraph with the constructor's context.
 */
package app.profile

import android.content.Context
import app.AppGraph

class ClearCacheTask(private val appContext: Context) {

    suspend fun run() {
        AppGraph.clearCache(appContext)
    }
}
