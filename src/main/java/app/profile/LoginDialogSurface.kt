/*
 * Draws the body of the login dialog: a title, an error line when one is set, a hint, a spinner
 * while a login runs, and two full-width sign-in buttons. Two flags drive the layout. loading
 * shows the spinner and disables both buttons. A false wechatInstalled disables only the button
 * wired to onWeChatSignIn and adds a note beneath it. The callbacks go straight to the buttons, so
 * the class keeps no state of its own.
 */
package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the login dialog: title, optional error, progress indicator and the two sign-in buttons.
 */
internal class LoginDialogSurface(
    private val errorMessage: String,
    private val loading: Boolean,
    private val onGoogleSignIn: () -> Unit,
    private val wechatInstalled: Boolean,
    private val onWeChatSignIn: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The outer padding insets the surface 16 dp from its parent. The inner padding on the
        // column keeps the content 16 dp from the surface edge.
        Surface(
            modifier = Modifier.padding(16.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.background,
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The title and hint texts are inline string literals rather than resources, so
                // changing them means editing this file.
                Text(text = "\u767b\u5f55", style = MaterialTheme.typography.titleLarge)
                // An empty errorMessage means no error, so neither the error row nor its 8 dp
                // spacedBy gap is added.
                if (errorMessage.isNotEmpty()) {
                    Text(
                        text = errorMessage,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    text = "\u4f7f\u7528 Google \u6216\u5fae\u4fe1\u8d26\u53f7\u767b\u5f55",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The spinner appears only while loading, between the hint and the buttons, and
                // adds one more 8 dp gap when shown.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 2.dp,
                    )
                }
                // The button is disabled while loading, so a second tap cannot start another
                // sign-in. Its content lambda is taken from Singletons rather than built here.
                Button(
                    onClick = onGoogleSignIn,
                    enabled = !loading,
                    modifier = Modifier.fillMaxWidth(),
                    content = Singletons.googleButtonContent,
                )
                // The WeChat button is only usable when WeChat is installed and no login is running.
                Button(
                    onClick = onWeChatSignIn,
                    enabled = !loading && wechatInstalled,
                    modifier = Modifier.fillMaxWidth(),
                    content = Singletons.weChatButtonContent,
                )
                // The note is shown regardless of loading, so when loading is true and WeChat is
                // missing, both reasons for the disabled button apply at once.
                if (!wechatInstalled) {
                    Text(
                        text = "\u672a\u5b89\u88c5\u5fae\u4fe1",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
