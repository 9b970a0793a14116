/*
 * Renders the auto-mirrored back-arrow icon, which flips for right-to-left layouts, with a fixed
 * content description.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class AiAddressBackIcon {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回"
        )
    }

    companion object {
        /**
         * One shared instance is enough because the class holds no state.
         */
        val INSTANCE: AiAddressBackIcon = AiAddressBackIcon()
    }
}
