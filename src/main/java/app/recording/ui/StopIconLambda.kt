/*
 * Draws a 32 dp Stop icon with an accessibility description, packaged as a stateless composable
 * lambda object. Its tint is fixed white rather than read from the Material theme, so it stays the
 * same in every theme.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import functions.ComposableFunction2
import kotlin.jvm.internal.Lambda

object StopIconLambda : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        Icon(Icons.Filled.Stop, contentDescription = "停止", modifier = Modifier.size(32.dp), tint = Color.White)
    }
}
