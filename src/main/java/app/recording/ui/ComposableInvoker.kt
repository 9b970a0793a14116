/*
 * Stores the arguments for one of four composables and renders that composable when invoked, so
 * the call can be built outside composition and drawn later. Each public constructor fixes a kind
 * from 0 to 3 and stores its arguments in a fixed slot order, which invoke reads back.
 */
package app.recording.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.binding.FinanceChatColors
import app.binding.FinanceChatInputBarContent
import app.profile.UserInfoCard
import app.calsaro.ui.InteractionModeOption
import app.actions.ActionLambda

/** 以保存的参数调用对应的可组合函数 */
class ComposableInvoker private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) {

    constructor(file: PhoneAudioFile, flag: Boolean, status: UploadStatus, action: ActionLambda) :
        this(0, flag, file, status, action)

    constructor(colors: FinanceChatColors, flag: Boolean, onSend: (String) -> Unit, modifier: Modifier) :
        this(1, flag, colors, onSend, modifier)

    constructor(flag: Boolean, text: String, onClick: () -> Unit, modifier: Modifier) :
        this(2, flag, text, onClick, modifier)

    constructor(title: String, description: String, flag: Boolean, onClick: () -> Unit) :
        this(3, flag, title, description, onClick)

    @Composable
    operator fun invoke() {
        // Each cast holds only because the matching constructor stored exactly these types in
        // these slots. A new constructor needs a new kind and the same slot order here, or the
        // cast fails at runtime.
        when (kind) {
            0 -> AudioFileRow(
                first as PhoneAudioFile,
                flag,
                second as UploadStatus,
                third as ActionLambda
            )
            1 -> FinanceChatInputBarContent.ChatInputBar(
                first as FinanceChatColors,
                flag,
                second as (String) -> Unit,
                third as Modifier
            )
            2 -> UserInfoCard(flag, first as String, second as () -> Unit, third as Modifier)
            else -> InteractionModeOption(
                first as String,
                second as String,
                flag,
                third as () -> Unit
            )
        }
    }
}
