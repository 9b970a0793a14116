/*
 * Wraps one call to TransmissionInputArea as a ComposableLambda, holding the arguments as fields
 * until Compose invokes it.
 */
package transmission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.ui.screens.InputChangeHandler

internal class TransmissionInputAreaContent(
    private val text: String,
    private val label: String,
    private val primaryCallbacks: InputChangeHandler,
    private val secondaryCallbacks: InputChangeHandler,
    private val focusRequester: FocusRequester,
    private val colors: TransmissionPalette,
    private val modifier: Modifier
) : ComposableLambda {
    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        // Parameter names differ from the fields: text goes to inputText and label to statusHint.
        // The primary handler becomes onStateChange and the secondary handler becomes
        // onTextChange.
        TransmissionInputArea(
            inputText = text,
            statusHint = label,
            onStateChange = primaryCallbacks,
            onTextChange = secondaryCallbacks,
            focusRequester = focusRequester,
            colors = colors,
            modifier = modifier
        )
    }
}
