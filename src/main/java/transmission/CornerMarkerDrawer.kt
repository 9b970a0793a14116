package transmission

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Draws the four white corner marks of the scan frame. */
class CornerMarkerDrawer : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val len = 30.dp.toPx()
        val w = 4.dp.toPx()
        // Each corner gets two 30 dp strokes pointing inward, and dx and dy turn negative at the
        // right and bottom edges.
        for ((x, dx) in listOf(0f to len, size.width to -len)) {
            for ((y, dy) in listOf(0f to len, size.height to -len)) {
                drawLine(Color.White, Offset(x, y), Offset(x + dx, y), w)
                drawLine(Color.White, Offset(x, y), Offset(x, y + dy), w)
            }
        }
    }

    companion object {
        /**
         * A single shared instance suffices because the drawer holds no state.
         */
        @JvmField
        val INSTANCE = CornerMarkerDrawer()
    }
}
