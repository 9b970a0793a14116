/*
 * Renders one ItemSpec as a padded row, with its number and label on the left and a small
 * hand-drawn edit-style icon button on the right. The number text and the icon stroke both use
 * numberColor, so they always match. The label uses textColor. The icon is not a vector resource:
 * a Path is built on each draw from the Canvas size, so the icon scales with whatever size the
 * Canvas gets.
 */
package app.recording.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Composable for preview item card content
@Composable
fun PreviewItemCardContent(item: ItemSpec, numberColor: Color, textColor: Color) {
    // SpaceBetween pushes the button to the far right. Top alignment keeps it level with the first
    // line when the label wraps onto several lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Item content
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.weight(1f)
        ) {
            // The number is shown with a trailing period and an 8dp gap. For example, number 3
            // shows as "3." before the label.
            Text(
                text = "${item.number}.",
                color = numberColor,
                fontSize = 14.sp,
                modifier = Modifier.padding(end = 8.dp)
            )
            // The weight lets a long label wrap inside the width left over after the number.
            // Without it, the label could squeeze the edit button out of the row.
            Text(
                text = item.label,
                color = textColor,
                fontSize = 14.sp,
                modifier = Modifier.weight(1f)
            )
        }
        // Edit button
        IconButton(
            onClick = { },
            modifier = Modifier.size(24.dp)
        ) {
            // custom edit icon: only rectangle with bottom-right triangle cut
            Canvas(modifier = Modifier.size(ComponentDimens.icon_l)) {
                // The chamfer is 30% of the shorter side. On a 20 by 20 px canvas, cut is 6, so
                // the bottom-right corner is trimmed by 6 px along each edge.
                val cut = size.minDimension * 0.3f
                // The outline runs clockwise from the top-left corner. With the 20 by 20 example,
                // the points are (0,0), (20,0), (20,14), (14,20) and (0,20).
                val path = Path().apply {
                    // start at top-left, go around, excluding bottom-right triangle
                    moveTo(0f, 0f)
                    lineTo(size.width, 0f)
                    // This stops short of the bottom-right corner by cut, so the right edge ends
                    // at height minus cut.
                    lineTo(size.width, size.height - cut)
                    // This diagonal replaces the corner and forms the cut-off triangle.
                    lineTo(size.width - cut, size.height)
                    lineTo(0f, size.height)
                    // Closing the path draws the left edge back to the start.
                    close()
                }
                // The shape is only stroked, never filled. The width comes from the numeric value
                // of ComponentDimens.icon_xs, and round caps and joins soften the chamfer's
                // corners.
                drawPath(
                    path = path,
                    color = numberColor,
                    style = Stroke(
                        width = ComponentDimens.icon_xs.value,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )
            }
        }
    }
}
