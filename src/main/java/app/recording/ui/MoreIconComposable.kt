/*
 * Draws the filled vertical-dots Material icon, tinted with the shared iconTint and described as
 * 更多.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun MoreIconComposable() = Icon(Icons.Filled.MoreVert, "更多", tint = iconTint)
