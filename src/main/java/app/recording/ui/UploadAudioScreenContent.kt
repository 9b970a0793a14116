/*
 * Picks the body of the audio screen from shared state. If the permission is not granted it shows
 * a request prompt, if loading with no records yet a spinner, and otherwise either the files home
 * or the recent-audio list. Child callbacks write straight into the passed MutableStates, so
 * changing the filter or a selection recomposes into the matching view. Deletes run deleteAudio in
 * the caller's coroutine scope.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun UploadAudioScreenContent(permission: PermissionState, items: List<AudioFile>, isLoading: MutableState<Boolean>, records: MutableState<List<MeetingRecord>>, tabType: MutableState<SourceTab>, filter: MutableState<ReportKey?>, folder: MutableState<Folder>, isEnabled: MutableState<Boolean>, isExpanded: MutableState<Boolean>, selectedIds: MutableState<Set<Long>>, selectedTags: MutableState<Set<String>>, durations: MutableState<Map<Long, Long>>, scope: CoroutineScope, snackbarState: SnackbarHostState, context: Context, padding: PaddingValues) {
    Box(
        modifier = Modifier.fillMaxSize().padding(padding).background(ColorBannerBg),
    ) {
        if (!permission.status.isGranted) {
            PermissionEmpty(onRequest = { permission.launchPermissionRequest() })
        } else if (isLoading.value && records.value.isEmpty()) {
            // The spinner shows only while records are empty, so reloading with records already
            // present keeps the content on screen.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = ColorProgress) }
        } else {
            val tabType = tabType.value
            // A BySourceKey filter keeps only items whose source equals the key's source;
            // GridItemComposables or no filter keeps the whole list.
            val resolvedItems = run {
                val key = filter.value
                if (key is BySourceKey) items.filter { it.source == key.source } else items
            }
            // The header is the source kind for a source filter, a fixed all-audio label for
            // GridItemComposables, and null with no filter.
            val recentTitle = when (val key = filter.value) {
                is BySourceKey -> key.source.kind
                GridItemComposables -> "全部音频"
                null -> null
            }
            // The files home shows only on the FILES tab with no filter. Its folder-guide and
            // repair callbacks set a filter, so the next composition shows the list instead.
            if (tabType == SourceTab.FILES && filter.value == null) {
                FilesHome(
                    items = items,
                    folder = folder.value,
                    isEnabled = isEnabled.value,
                    isExpanded = isExpanded.value,
                    onBrowseFolder = { isEnabled.value = true },
                    onImport = { isExpanded.value = true },
                    onShowFolderGuide = { filter.value = GridItemComposables },
                    onBuildRepairPlan = { source -> filter.value = BySourceKey(source) },
                )
            } else {
                // onClearFilter is null when no filter is set; otherwise it clears the filter,
                // which on the FILES tab leads back to the files home.
                RecentAudioList(
                    headerTitle = recentTitle,
                    items = resolvedItems,
                    selectedIds = selectedIds.value,
                    selectedTags = selectedTags.value,
                    durations = durations.value,
                    onClearSelection = { ids -> selectedIds.value = ids },
                    onClearFilter = filter.value?.let { { filter.value = null } },
                    onDelete = { target ->
                        scope.launch {
                            // Deletion runs as a coroutine, not inside composition, and is given
                            // the selectedTags and durations states and the snackbar host.
                            deleteAudio(target, context, selectedTags, durations, snackbarState)
                        }
                    },
                )
            }
        }
    }
}
