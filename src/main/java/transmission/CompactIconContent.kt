/*
 * Draws a single Icon from a fixed vector, description and tint as a ComposableLambda, so a caller
 * can pass the icon slot a prepared object instead of an inline lambda.
 */
package transmission

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class CompactIconContent(
    private val icon: ImageVector,
    private val contentDescription: String,
    private val tint: Color
) : ComposableLambda {
    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        // The size is fixed at 22 dp, whatever the caller's layout, and the composer and changed
        // arguments are not read.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(22.dp),
            tint = tint
        )
    }
}
