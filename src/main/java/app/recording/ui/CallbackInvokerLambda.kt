/*
 * Wraps a PermissionState as a no-argument callback that starts the system permission request when
 * called; kind is read, but no branch does anything different.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import com.google.accompanist.permissions.PermissionState
import kotlin.jvm.internal.Lambda

/** 回调调用器：根据 kind 执行权限请求回调 */
class CallbackInvokerLambda(
    val permission: PermissionState,
    val kind: Int
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Every kind value leads to launchPermissionRequest.
     */
    override fun invoke() {
        when (kind) {
            0 -> permission.launchPermissionRequest()
            else -> permission.launchPermissionRequest()
        }
    }
}
