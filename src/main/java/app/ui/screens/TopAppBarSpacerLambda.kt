/*
 * Fills a top app bar slot with blank space. It is a vertically centered row with 8 dp of end
 * padding holding two empty spacers, so it reserves width without drawing anything.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

object TopAppBarSpacerLambda : Lambda<Unit>(3), @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Row(
            modifier = Modifier.padding(top = 0.dp, bottom = 0.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacers total 52 + 48 = 100 dp, and with the 8 dp end padding the slot takes 108
            // dp.
            Spacer(modifier = Modifier.width(52.dp))
            Spacer(modifier = Modifier.width(48.dp))
        }
    }
}
