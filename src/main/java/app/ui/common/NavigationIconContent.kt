package app.ui.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Back button of the address screens' top bars; [kind] names the screen it serves. */
class NavigationIconContent(val kind: Int, private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The label "返回" is read by screen readers. The AutoMirrored arrow flips in right-to-left
        // layouts.
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
    }
}
