/*
 * Builds the Recording tab: a search field above a scrolling list of recordings filtered by title,
 * plus a centered start-recording button overlaid at the bottom when fabVisible is false. The
 * caller owns every MutableState passed in. This code writes only searchQuery, on typing or
 * clearing, and startAction, on a button tap. Everything else, including the whole recordings
 * holder and callbacks, is handed unchanged to ReportItemContent for each row. Because searchQuery
 * and recordings are read during composition, any change to either recomposes the tab and re-runs
 * the filter.
 */
package app.recording.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import android.content.Context
import theme.FabContainerColor
import com.peldetra.meetingtranscription.R

// Content for the Recording tab
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RecordingTabContent(
    paddingValues: PaddingValues,
    searchQuery: MutableState<String>,
    recordings: MutableState<MutableList<Recording>>,
    callbacks: RecordingCallbacks,
    isSearchActive: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    menuState: MutableState<Boolean>,
    context: Context,
    fabVisible: MutableState<Boolean>,
    listState: MutableState<Boolean>,
    selectedState: MutableState<Boolean>,
    startAction: MutableState<Boolean>,
    stopAction: MutableState<Boolean>
) {
    // The outer Box lets the record button float over the column instead of taking layout space in
    // it.
    Box(modifier = Modifier.fillMaxSize()) {
        // The scaffold's top inset is pulled up by 32dp, so an inset of 56dp becomes 24dp. The
        // inset must be at least 32dp, because Modifier.padding rejects negative values.
        val topPadding = paddingValues.calculateTopPadding() - 32.dp
        val bottomPadding = paddingValues.calculateBottomPadding()

        // The extra 80dp bottom padding matches the overlaid button, which is 64dp tall and sits
        // 16dp above the bottom inset. This keeps the last row from hiding under it, and the
        // padding stays even when the button is hidden.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding, bottom = bottomPadding + 80.dp), // Add extra padding for FAB
            verticalArrangement = Arrangement.Top
        ) {
            // Search bar for recording titles using M3 SearchBar
            SearchBar(
                query = searchQuery.value,
                onQueryChange = { searchQuery.value = it },
                onSearch = { /* keyboard search action - no-op; keep query as filter */ },
                active = false, // keep inactive so results remain in-place based on query
                onActiveChange = { /* no overlay; list below filters by query */ },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 8.dp,
                        vertical = 0.dp
                    ),
                enabled = true,
                placeholder = { Text("Search recordings") },
                leadingIcon = {
                    Icon(
                        Icons.Default.Search,
                        contentDescription = "Search",
                        modifier = Modifier.size(ComponentDimens.icon_m)
                    )
                },
                trailingIcon = {
                    if (searchQuery.value.isNotEmpty()) {
                        // The clear action appears only for a non-empty query. Resetting the query
                        // to empty makes the list fall back to all recordings.
                        IconButton(onClick = { searchQuery.value = "" }) {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = "Clear",
                                modifier = Modifier.size(ComponentDimens.icon_m)
                            )
                        }
                    }
                }
            ) {
                // We keep active=false so suggestions area isn't shown.
            }
            
            // Filtered recordings list (live as user types)
            val filteredRecordings = if (searchQuery.value.isNotEmpty()) {
                // This is a case-insensitive substring match, so the query "meet" matches "Team
                // Meeting". A new filtered list is built on every recomposition.
                recordings.value.filter { it.title.contains(searchQuery.value, ignoreCase = true) }
            } else {
                // With no query, the caller's list is used directly without copying.
                recordings.value
            }

            // The weight gives the list exactly the height left under the search bar, so it
            // scrolls within that space rather than growing past the screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(
                    horizontal = 16.dp,
                    vertical = 8.dp
                )
            ) {
                // With a null key, rows are keyed by position. When the filter changes, any
                // remembered per-row state follows the index rather than the recording. Each row
                // also receives the full recordings holder and the shared tab flags, not just its
                // own item.
                items(
                    count = filteredRecordings.size,
                    key = null,
                    itemContent = { index ->
                        ReportItemContent(
                            recording = filteredRecordings[index],
                            onEvent = callbacks,
                            recordings = recordings,
                            isSearchActive = isSearchActive,
                            expandedState = expandedState,
                            menuState = menuState,
                            context = context,
                            fabVisible = fabVisible,
                            listState = listState,
                            selectedState = selectedState
                        )
                    }
                )
            }
        }
        
        // Centered Record Button - show when FAB is not visible
        if (!fabVisible.value) {
            // The button is centered at the bottom of the outer Box and lifted 16dp above the
            // bottom inset.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp + bottomPadding),
                contentAlignment = Alignment.Center
            ) {
                // A tap only sets startAction to true. Nothing here sets it back to false, so a
                // second tap while it is still true changes no state.
                FloatingActionButton(
                    onClick = { startAction.value = true },
                    modifier = Modifier.size(64.dp),
                    containerColor = FabContainerColor,
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.startlog),
                            contentDescription = "Start recording",
                            modifier = Modifier.size(ComponentDimens.button_primary_height * 0.583f) // 64.dp * 0.583 ≈ 37.dp
                        )
                    }
                )
            }
        }
    }
}
