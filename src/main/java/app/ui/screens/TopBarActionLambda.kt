package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.recording.ui.StateUpdateAction2
import app.ui.recording.SpeakerButton
import kotlin.jvm.internal.Lambda

/**
 * TopAppBar 动作按钮 Lambda；其余 index 把传入的整数写入状态。
 */
class TopBarActionLambda(
    val index: Int,
    val state: MutableState<Any?>
) : Lambda<Unit>(3), @Composable (Any?, Any?, Any?) -> Unit {

    /**
     * Arguments are untyped; their meaning depends on index. Only index 2 reads p2val as the
     * Composer.
     */
    @Composable
    override fun invoke(p1val: Any?, p2val: Any?, p3val: Any?) {
        when (index) {
            0 -> {
                IconButton(
                    onClick = FlagSetter(2, state),
                    content = AiAssistantStrings.actionIcon
                )
            }
            1 -> {
                IconButton(
                    onClick = FlagSetter(19, state),
                    content = DialogIcons.actionIcon
                )
            }
            2 -> {
                val composer = p2val as Composer
                SpeakerButton(
                    null,
                    StateUpdateAction2(5, state),
                    state.value as Boolean,
                    composer,
                    48
                )
            }
            else -> {
                // Any index above 2 treats p1val as an Int and stores it; a non-Int value throws
                // ClassCastException.
                state.value = p1val as Int
            }
        }
    }
}
