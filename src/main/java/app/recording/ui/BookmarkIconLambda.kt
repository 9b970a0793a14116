/*
 * Draws the filled bookmark icon with an accessibility description, tinted with the current
 * Material theme's onSurfaceVariant colour so it follows theme changes; a stateless object used as
 * a two-argument composable lambda.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import functions.ComposableFunction2
import kotlin.jvm.internal.Lambda

object BookmarkIconLambda : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        Icon(
            Icons.Filled.Bookmark,
            contentDescription = "标记",
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
