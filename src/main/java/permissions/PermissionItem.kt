package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat

/** One runtime permission of the SMS screen; status is refreshed from currentStatus() after a request. */
class PermissionItem(private val context: Context, val permission: String, val label: String) {
    /**
     * This is read once at construction and changes only when assigned, e.g. from currentStatus
     * after a request.
     */
    val status: MutableState<Boolean> = mutableStateOf(currentStatus())

    /**
     * The system is queried on each call, so grants made elsewhere are seen.
     */
    fun currentStatus(): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
