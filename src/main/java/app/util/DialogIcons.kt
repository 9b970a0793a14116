package app.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.screens.AddIconContent

/** Icons of the address screens' dialogs and buttons. */
object DialogIcons {
    val fabContent: @Composable () -> Unit = { AddIconContent.instance(currentComposer, 0) }
    /**
     * This is the same lambda as fabContent, so the action icon shows the add icon too.
     */
    val actionIcon = fabContent
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}
