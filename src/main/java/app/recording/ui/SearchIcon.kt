/*
 * Draws the default search icon with a Chinese accessibility description meaning "search".
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun SearchIcon() {
    Icon(Icons.Default.Search, contentDescription = "搜索")
}
