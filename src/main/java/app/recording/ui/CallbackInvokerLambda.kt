@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import app.navigation.AppNavigator
import kotlin.jvm.internal.Lambda

/** 回调调用器：根据 kind 执行导航回调 */
class CallbackInvokerLambda(
    val navigator: AppNavigator,
    val kind: Int
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Every kind value leads to navigateBack.
     */
    override fun invoke() {
        when (kind) {
            0 -> navigator.navigateBack()
            else -> navigator.navigateBack()
        }
    }
}
