/*
 * Holds the title, description, in-use flag and three click callbacks, and when invoked passes
 * each one unchanged to ModelListItem, so the item can be handed over as a composable with no
 * parameters.
 */
package app.ui.model

import androidx.compose.runtime.Composable

internal class ModelListItemWrapper(
    private val title: String,
    private val description: String,
    private val inUse: Boolean,
    private val onSelectClick: () -> Unit,
    private val onEditClick: () -> Unit,
    private val onDeleteClick: () -> Unit,
) {
    @Composable
    operator fun invoke() =
        ModelListItem(
            title = title,
            description = description,
            inUse = inUse,
            onSelectClick = onSelectClick,
            onEditClick = onEditClick,
            onDeleteClick = onDeleteClick,
        )
}
