package launcher

import android.content.Context

/** Opens this app's launch activity. */
object AppLauncher {
    fun launch(context: Context): Any? {
        // Returns null when the package has no launch activity, and Unit after a start.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        context.startActivity(intent)
        return Unit
    }
}
