package transmission

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.screens.InputChangeHandler

/** The input card body: the field with its hint, the character count and the status line. */
@Composable
fun ColumnScope.TransmissionInputCard(
    onStateChange: InputChangeHandler,
    onTextChange: InputChangeHandler,
    focusRequester: FocusRequester,
    colors: TransmissionPalette,
    state: MutableState<TextFieldValue>,
    inputText: String,
    statusHint: String
) {
    // The field's hint text is fixed here and not taken from a parameter. statusHint and the other
    // arguments are forwarded unchanged to the card content.
    with(InputAreaCardContent(onStateChange, onTextChange, focusRequester, colors, state, "输入内容发送到电脑...", statusHint)) {
        invoke(null, 0)
    }
}

/** The receiver counts as connected only in the CONNECTED state. */
fun isConnected(state: ConnectionState): Boolean = state == ConnectionState.CONNECTED
