/*
 * Fills a row with an 18dp plus icon, a 4dp gap and a fixed label; it can be invoked only inside
 * RowScope content.
 */
package app.ui.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AddTextButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        // The content description is null, so accessibility services skip the icon and the label
        // alone names the action.
        Icon(
            Icons.Default.Add, null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("添加")
    }
}
