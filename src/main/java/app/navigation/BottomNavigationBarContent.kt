/*
 * Lays out one evenly weighted column per tab, with an icon and a label tinted by whether the tab
 * counts as selected. Each column gets a NavItemClick, which decides on tap whether to pop back to
 * an existing entry or navigate.
 */
package app.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ai.AiAssistantToolRegistry

@Composable
fun BottomNavigationBarContent(
    items: List<BottomNavTab>,
    selectedRoute: String?,
    navController: NavController
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        items.forEach { item ->
            val active =
                selectedRoute == item.route ||
                    (
                        item.route == AsrStream.route &&
                            AiAssistantToolRegistry.tools.any { tool -> tool.route == (selectedRoute ?: "") }
                        )

            // This tool check does not depend on the tab and is handed to NavItemClick as its
            // active flag. It only changes behaviour for the AsrStream tab, where a tap then pops
            // back to the existing AsrStream entry.
            val toolRoute = selectedRoute ?: ""
            val isCurrentRouteAiTool = AiAssistantToolRegistry.tools.any { it.route == toolRoute }

            // A weight of 1 on every column gives each tab the same width within the 52 dp row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = NavItemClick(isCurrentRouteAiTool, item, navController, selectedRoute))
                    .padding(vertical = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The label doubles as the icon's content description, so the icon and the text
                // share one accessible name.
                Icon(
                    imageVector = item.icon,
                    contentDescription = item.label,
                    modifier = Modifier.size(22.dp),
                    tint = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.height(1.dp))

                Text(
                    text = item.label,
                    color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
