/*
 * Holds one reusable composable that draws the model management screen's bold top-bar title.
 */
package app.ui.model

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object ModelManagementTitleLambda {
    val instance: @Composable () -> Unit = {
        Text(
            text = "模型管理",
            fontWeight = FontWeight.Bold,
        )
    }
}
