package app.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/** The sign-in dialog; its body is [LoginDialogSurface]. The messenger button needs a registered SDK. */
@Composable
internal fun LoginDialog(
    visible: Boolean,
    errorMessage: String,
    loading: Boolean,
    onDismiss: () -> Unit,
    onGoogleSignIn: () -> Unit,
    onWeChatSignIn: () -> Unit,
) {
    // While hidden nothing is composed, so the dialog's internal state starts fresh on each
    // opening.
    if (visible) {
        // The fourth argument tells the surface whether a messenger SDK handle is registered. Null
        // means the app is not installed.
        Dialog(
            onDismissRequest = onDismiss,
            content = { LoginDialogSurface(errorMessage, loading, onGoogleSignIn, WeChatApiHolder.current != null, onWeChatSignIn)() },
        )
    }
}

/** Labels of the two sign-in buttons. */
internal object Singletons {
    /**
     * Fixed lambdas, so each composition reuses the same instances.
     */
    val googleButtonContent: @Composable RowScope.() -> Unit = { Text("Google 登录") }
    val weChatButtonContent: @Composable RowScope.() -> Unit = { Text("微信登录") }
}

/** Labels of the logout dialog's buttons; the update dialog shares the dismiss label. */
object LogoutDialogHolder {
    val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("确定") }
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}
