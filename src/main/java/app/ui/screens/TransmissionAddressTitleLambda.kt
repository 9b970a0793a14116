/*
 * Holds one shared composable lambda that draws a fixed screen title in bold.
 */
package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object TransmissionAddressTitleLambda {
    val content: @Composable () -> Unit = {
        Text(
            text = "传声筒地址管理",
            fontWeight = FontWeight.Bold
        )
    }
}
