/*
 * Draws the filled Add icon with an accessibility description, packaged as a stateless object used
 * as a two-argument composable lambda whose composer and flags go unread.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import functions.ComposableFunction2
import kotlin.jvm.internal.Lambda

/** 添加标签图标。 */
object AddTagIconLambda : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        Icon(Icons.Filled.Add, "添加标签")
    }
}
