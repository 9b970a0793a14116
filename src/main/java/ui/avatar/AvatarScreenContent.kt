/*
 * Lays out a screen that fills its padded area and moves up above the on-screen keyboard via
 * imePadding. A scrolling list takes all height not used by a text input bar pinned at the bottom.
 * A round button overlays the list's bottom-right corner and animates the list to its last item.
 * The caller owns listState and textState: the same listState drives both the list and the
 * button's scroll, and textState is handed down to the input bar.
 */
package ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.screens.ListItemLambda
import kotlinx.coroutines.launch

@Composable
fun AvatarScreenContent(
    padding: PaddingValues,
    listState: LazyListState,
    items: List<AvatarListItem>,
    textState: MutableState<String>
) {
            // animateScrollToItem is a suspend function, so the click handler needs this
            // composition-bound scope to launch it. Work still running here is cancelled when the
            // composable leaves the composition.
            val scope = rememberCoroutineScope()
            Column(
                modifier = Modifier.Companion.fillMaxSize().padding(padding).imePadding(),
                verticalArrangement = Arrangement.Top
            ) {
                // weight(1f) gives this box only the height left after the bottom Surface is
                // measured, which keeps the input bar on screen however long the list grows.
                Box(modifier = Modifier.Companion.weight(1f).fillMaxWidth()) {
                    LazyColumn(
                        modifier = Modifier.Companion.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            horizontal = 16.dp,
                            vertical = 12.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        content = ListItemLambda(items, 18)
                    )
                    // Stacked after the LazyColumn inside the same Box so it draws on top of the
                    // list. For 5 items lastIndex is 4. For an empty list lastIndex is -1, and
                    // maxOf turns it into 0.
                    Box(modifier = Modifier.Companion.align(Alignment.Companion.BottomEnd).padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 16.dp,
                        bottom = 8.dp
                    ).size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant).clickable { scope.launch { listState.animateScrollToItem(maxOf(items.lastIndex, 0)) } }, contentAlignment = Alignment.Companion.Center) {
                        // The content description is fixed text, so screen readers announce the
                        // same label on every screen that uses this layout.
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowDown,
                            contentDescription = "滚动到底部",
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                // The Surface is painted in the screen's background color with zero tonal
                // elevation, so the input area carries no elevation tint.
                Surface(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.background,
                    tonalElevation = 0.dp
                ) {
                    AvatarTextContent(state = textState)
                }
            }
}
