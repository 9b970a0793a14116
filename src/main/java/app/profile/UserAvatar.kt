/*
 * Fills its parent and centres either one upper-cased initial from the display name or a 24 dp
 * person icon, chosen by showInitial.
 */
package app.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Shows the upper-cased first letter of the name, or a person icon.
 */
@Composable
internal fun UserAvatar(showInitial: Boolean, displayName: String) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        if (showInitial) {
            // firstOrNull keeps an empty name from throwing: it yields null, which orEmpty turns
            // into empty text. Locale.ROOT keeps the case mapping the same on every device, so
            // "anna" gives "A".
            val initial = displayName.firstOrNull()?.toString()?.uppercase(Locale.ROOT).orEmpty()
            Text(text = initial, style = MaterialTheme.typography.titleLarge)
        } else {
            // The icon carries a fixed content description for accessibility, while the initial
            // branch relies on its visible text.
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = "\u7528\u6237",
                modifier = Modifier.size(24.dp),
            )
        }
    }
}
