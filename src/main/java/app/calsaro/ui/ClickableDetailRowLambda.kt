/*
 * Renders a two-line text column that fills the row's width: a fixed caption in the theme's label
 * style and variant color on top, with the given label below it in the primary color at medium
 * weight.
 */
package app.calsaro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

class ClickableDetailRowLambda(
    private val label: String,
) {
    /**
     * Because this is an extension operator on RowScope, it can only be invoked from inside a
     * Row's content lambda.
     */
    @Composable
    operator fun RowScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "交互模式",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = label,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
