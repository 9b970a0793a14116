/*
 * Draws one row of a model list: a weighted column with the title, an optional in-use star and the
 * description, followed by action buttons. Each button calls back through one of the lambdas
 * passed to the constructor. The inUse flag decides both whether the star appears and whether the
 * use button is shown.
 */
package app.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class ModelListItemContent(
    private val inUse: Boolean,
    private val onUseClick: () -> Unit,
    private val onEditClick: () -> Unit,
    private val onDeleteClick: () -> Unit,
    private val description: String,
    private val title: String,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) =
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives this column all the width left over after the buttons. Long text
            // then wraps instead of pushing the buttons off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The star only marks the model in use, and its content description is a fixed
                    // string for accessibility services.
                    if (inUse) {
                        Spacer(Modifier.width(4.dp))
                        Icon(
                            imageVector = Icons.Default.Star,
                            contentDescription = "\u4f7f\u7528\u4e2d",
                            modifier = Modifier.size(16.dp),
                        )
                    }
                }
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // A model already in use gets no use button, so onUseClick can only fire for a model
            // that is not yet in use.
            if (!inUse) {
                TextButton(
                    onClick = onUseClick,
                    content = ModelComposableLambdas.useButtonLabel,
                )
            }
            // Edit and delete are shown on every row, whether the model is in use or not.
            IconButton(
                onClick = onEditClick,
                content = ModelComposableLambdas.editButtonIcon,
            )
            IconButton(
                onClick = onDeleteClick,
                content = ModelComposableLambdas.deleteButtonIcon,
            )
        }
}
