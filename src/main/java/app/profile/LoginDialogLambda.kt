/*
 * Holds one snapshot of the login dialog's state and callbacks; its composable invoke forwards
 * them unchanged to LoginDialog, so the whole dialog can be passed around as a single callable
 * value.
 */
package app.profile

import androidx.compose.runtime.Composable

/**
 * Re-invokes [LoginDialog] with the captured arguments on recomposition.
 */
internal class LoginDialogLambda(
    private val visible: Boolean,
    private val errorMessage: String,
    private val loading: Boolean,
    private val onDismiss: () -> Unit,
    private val onGoogleSignIn: () -> Unit,
    private val onWeChatSignIn: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Every field is a val, so showing a different state needs a new instance.
        LoginDialog(
            visible = visible,
            errorMessage = errorMessage,
            loading = loading,
            onDismiss = onDismiss,
            onGoogleSignIn = onGoogleSignIn,
            onWeChatSignIn = onWeChatSignIn,
        )
    }
}
