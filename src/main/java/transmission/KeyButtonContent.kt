/*
 * Adapts a set of button settings to the KeyButton composable as a ComposableLambda, holding each
 * value as a field until Compose invokes it.
 */
package transmission

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class KeyButtonContent(
    private val text: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val colors: TransmissionPalette,
    private val modifier: Modifier,
    private val readOnly: Boolean,
    private val containerColor: Color,
    private val contentColor: Color,
    private val focusedColor: Color,
    private val errorColor: Color,
    private val elevationDp: Float
) : ComposableLambda {
    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        // The mapping is not one-to-one by name: enabled becomes isActive, readOnly becomes
        // isControl, and focusedColor becomes activeCol. elevationDp is turned into dp and passed
        // as minHeight, so 48f gives a 48 dp minimum height.
        KeyButton(
            label = text,
            isActive = enabled,
            onClick = onClick,
            colors = colors,
            modifier = modifier,
            isControl = readOnly,
            baseCol = containerColor,
            baseOn = contentColor,
            activeCol = focusedColor,
            minHeight = elevationDp.dp
        )
    }
}
