package app.ui.recording

import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/** Waveform bars; the part before the position is drawn in the primary colour. */
@Composable
fun AudioSegmentSlider(amplitudes: List<Float>, position: Float, modifier: Modifier = Modifier) {
    val played = MaterialTheme.colorScheme.primary
    val rest = MaterialTheme.colorScheme.outlineVariant
    Canvas(modifier) {
        // coerceAtLeast(1) avoids dividing by zero. With no amplitudes, forEachIndexed draws
        // nothing.
        val width = size.width / amplitudes.size.coerceAtLeast(1)
        amplitudes.forEachIndexed { i, a ->
            val h = size.height * a
            // position is a fraction of the list. With 10 bars and position 0.35, bars 0 to 3 are
            // drawn as played.
            val color = if (i < position * amplitudes.size) played else rest
            drawRect(color, Offset(i * width, (size.height - h) / 2), Size(width, h))
        }
    }
}

/** Icon buttons of the editor bars; kind 6 is the back arrow. */
@Composable
fun ComposableButtonLambda(kind: Int, onClick: () -> Unit) {
    // "返回" is the content description that accessibility services read out.
    IconButton(onClick = onClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
}
