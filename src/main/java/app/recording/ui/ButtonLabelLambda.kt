/*
 * Provides six shared label composables, each fixed to an integer kind at construction. Because
 * the constructor is private, callers can only use the companion instances, which they invoke
 * inside a button's content.
 */
package app.recording.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** 复合 Lambda 替代类 */
internal class ButtonLabelLambda private constructor(
    private val kind: Int
) {

    @Composable
    operator fun invoke(scope: Any) {
        // Kind 3 draws nothing. Any kind outside 0 to 4 falls to the last branch, which is how
        // REVOKE_LABEL, built with kind 5, gets its text.
        when (kind) {
            0 -> { Text("智能整理", fontSize = 16.sp) }
            1 -> { Text("确定") }
            2 -> { Text("取消") }
            3 -> {  }
            4 -> { Text("取消", color = ColorProgressBlue, fontSize = 16.sp) }
            else -> { Text("去授权", color = ColorProgressBlue) }
        }
    }

    companion object {
        val ORGANIZE_LABEL = ButtonLabelLambda(0)
        val CONFIRM_LABEL = ButtonLabelLambda(1)
        val CANCEL_LABEL = ButtonLabelLambda(2)
        val SEARCH_BAR_CONTENT = ButtonLabelLambda(3)
        val UPLOAD_CANCEL_LABEL = ButtonLabelLambda(4)
        val REVOKE_LABEL = ButtonLabelLambda(5)
    }
}
