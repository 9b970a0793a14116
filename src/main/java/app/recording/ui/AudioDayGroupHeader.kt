/*
 * Draws the clickable header row for one day's group in the audio list, as an item lambda that a
 * lazy list can call. The class only holds the click callback, the group and the set of expanded
 * labels, and passes them to the private composable that lays out the row. The row itself shows no
 * expansion state of its own; it reads it from the set it is given.
 */
package app.recording.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Header row of one day group in the audio list; clicking it toggles the group. */
class AudioDayGroupHeader(
    private val onClick: (String) -> Unit,
    private val group: AudioDayGroup,
    private val expandedGroups: Set<String>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The LazyItemScope receiver is ignored, so the header renders the same wherever the list
     * places it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = AudioDayGroupHeaderImpl(
        onClick = onClick,
        group = group,
        expandedGroups = expandedGroups,
    )
}

@Composable
private fun AudioDayGroupHeaderImpl(
    onClick: (String) -> Unit,
    group: AudioDayGroup,
    expandedGroups: Set<String>,
) {
    // A click reports the group's label, not an index, so the caller must key its expanded set by
    // the same label strings that the icon check below looks up.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(group.label) }
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shows the label followed by the number of files in the group, so a group holding 3 files
        // reads as its label, then "|", then 3.
        Text(
            "${group.label}  |  ${group.files.size} 项",
            color = ColorTextSecondary,
            fontSize = 13.sp,
        )
        // A label found in expandedGroups gets ExpandMore and any other label gets ExpandLess; the
        // null content description leaves the icon unannounced.
        Icon(
            if (group.label in expandedGroups) Icons.Default.ExpandMore else Icons.Default.ExpandLess,
            null,
            modifier = Modifier.size(18.dp),
            tint = ColorTextSecondary,
        )
    }
}
