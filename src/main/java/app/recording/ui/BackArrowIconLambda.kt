/*
 * Holds one shared composable lambda, exposed as a static field, that draws the auto-mirrored
 * filled back-arrow icon with a fixed content description.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class BackArrowIconLambda {

    companion object {
        @JvmField
        val instance: @Composable () -> Unit = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                "返回"
            )
        }
    }
}
