package app.recording.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import transmission.TransmissionPalette
import app.actions.ActionLambda

/**
 * 按 caseIndex 渲染的可组合内容：位置分区、下拉菜单项、输入框占位装饰
 */
internal class ScreenSlotLambda(private val caseIndex: Int, private val firstCapture: Any, private val secondCapture: Any) {
    @Composable
    operator fun invoke(receiver: Any?) {
        // caseIndex picks both the content and how the two captures are cast; a capture of the
        // wrong type for its case throws ClassCastException.
        when (caseIndex) {
            // Case 0 expects a callback and a FilesHomeState; case 2 expects the field text and
            // TransmissionPalette, with the hint shown only while the text is empty.
            0 -> { app.ui.screens.SectionLabel("位置"); app.ui.screens.WhiteCard { LocationCardContent(firstCapture as () -> Unit, secondCapture as FilesHomeState) } }
            // Remembered per capture pair so the menu item keeps the same click handler across
            // recompositions.
            1 -> { val onClick = remember(firstCapture, secondCapture) { ActionLambda(23, firstCapture, secondCapture) }; DropdownMenuItem(text = UploadAudioMenuTexts.itemText, onClick = onClick) }
            else -> { val innerTextField = receiver as @Composable () -> Unit; Box { if ((firstCapture as String).isEmpty()) Text(text = "输入内容发送到电脑...", color = (secondCapture as TransmissionPalette).hintColor, fontSize = 16.sp); innerTextField() } }
        }
    }
}
