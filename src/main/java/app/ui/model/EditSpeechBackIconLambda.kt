/*
 * Holds one reusable composable that draws the auto-mirrored back-arrow icon, with a fixed content
 * description for screen readers.
 */
package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object EditSpeechBackIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
        )
    }
}
