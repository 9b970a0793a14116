/*
 * Shows two stacked interaction-mode options, 8 dp apart, that both read and write the shared
 * modeState string, so the highlighted option always follows the value the caller holds.
 */
package app.calsaro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
/**
 * 交互模式选择内容。
 */
fun CalsaRoModeContent(modeState: MutableState<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each option is selected only on an exact string match, so a stored value other than
        // these two codes leaves neither option highlighted.
        InteractionModeOption(
            title = "点按模式",
            description = "点一下开始，再点一下结束",
            selected = modeState.value == "click_to_talk",
            onClick = { modeState.value = "click_to_talk" },
        )
        InteractionModeOption(
            title = "长按模式",
            description = "按住说话，松手结束",
            selected = modeState.value == "hold_to_talk",
            onClick = { modeState.value = "hold_to_talk" },
        )
    }
}
