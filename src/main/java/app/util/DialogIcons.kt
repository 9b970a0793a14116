package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.screens.AddIconContent

/** Icons of the address screens' dialogs and buttons. */
object DialogIcons {
    val fabContent: @Composable () -> Unit = { AddIconContent.instance(currentComposer, 0) }
}
