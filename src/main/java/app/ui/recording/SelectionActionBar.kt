/*
 * Builds the bars shown while items are in multi-select mode: a top bar with the selected-item
 * count and a close button, and a bottom bar of icon actions. SelectionActionBar fills TopAppBar's
 * title and navigation slots with two private composables and passes the count and close callback
 * straight through to them. None of these composables keeps state. The caller owns the selection,
 * updates the count and recomposes. SelectionBottomBar spaces its icon buttons evenly in one
 * full-width row.
 */
package app.ui.recording

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallSplit
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionActionBar(
    selectedCount: Int,
    onCloseSelection: () -> Unit,
    onSelectAllClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The title and navigation icon are slot lambdas, so a new selectedCount from the caller
    // recomposes only the text.
    TopAppBar(
        modifier = modifier,
        title = { SelectionTitle(selectedCount = selectedCount) },
        navigationIcon = { SelectionCloseIcon(onCloseSelection = onCloseSelection) }
    )
}

@Composable
private fun SelectionTitle(selectedCount: Int) {
    // The count is inserted as given: for example, 3 renders "已选择 3 项". Zero or negative values
    // are shown unchanged.
    Text(text = "已选择 $selectedCount 项")
}

@Composable
private fun SelectionCloseIcon(onCloseSelection: () -> Unit) {
    IconButton(onClick = onCloseSelection) {
        // The second argument is the content description that accessibility services read, because
        // the button shows only an icon.
        Icon(Icons.Default.Close, "关闭选择")
    }
}

@Composable
fun SelectionBottomBar(
    onSelectAllClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Replaces the bar's default container colour with the theme's surface colour.
    BottomAppBar(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        // SpaceEvenly gives the five buttons equal gaps across the full width and centres them
        // vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the select-all button is wired to a caller callback
            IconButton(onClick = {}) { Icon(Icons.Default.CallSplit, null) }
            IconButton(onClick = {}) { Icon(Icons.Default.DriveFileMove, null) }
            IconButton(onClick = {}) { Icon(Icons.Default.Delete, null) }
            IconButton(onClick = onSelectAllClick) { Icon(Icons.Default.SelectAll, null) }
            IconButton(onClick = {}) { Icon(Icons.Default.CleaningServices, null) }
        }
    }
}
