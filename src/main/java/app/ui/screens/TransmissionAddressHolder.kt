package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

/** The 传声筒 address screen's title. */
object TransmissionAddressStrings {
    val title = TransmissionAddressTitleLambda.content
}

/** Icons of an address card's buttons. */
object TransmissionAddressHolder {
    val editIcon = app.ui.screens.editIcon
    val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, "删除") }
    val moveUpIcon: @Composable () -> Unit = { Icon(Icons.Default.KeyboardArrowUp, "上移") }
    val moveDownIcon: @Composable () -> Unit = { Icon(Icons.Default.KeyboardArrowDown, "下移") }
}

/** Top-bar actions of the address screens: an add button that raises the [state] dialog flag. */
class TopBarActionsContent(val kind: Int, private val state: MutableState<*>) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = { (state as MutableState<Any?>).value = true }) { AddIconContent.instance(currentComposer, 0) }
    }
}
