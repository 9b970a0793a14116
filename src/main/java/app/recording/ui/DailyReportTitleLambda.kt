/*
 * Holds one shared composable lambda, exposed as a static field, that draws a fixed title text at
 * 18 sp in bold weight.
 */
package app.recording.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class DailyReportTitleLambda {

    companion object {
        @JvmField
        val instance: @Composable () -> Unit = {
            Text(
                "日报",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
