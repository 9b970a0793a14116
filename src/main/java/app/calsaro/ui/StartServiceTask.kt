/*
 * A suspending wrapper that starts the app service through AppGraph with the given context.
 */
package app.calsaro.ui

import android.content.Context
import app.AppGraph

class StartServiceTask(
    private val context: Context,
) {
    suspend fun run() {
        AppGraph.startService(context)
    }
}
