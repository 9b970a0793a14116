/*
 * Draws the filled search Material icon, tinted with the shared iconTint and described as 搜索.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun SearchIconComposable() = Icon(Icons.Filled.Search, "搜索", tint = iconTint)
