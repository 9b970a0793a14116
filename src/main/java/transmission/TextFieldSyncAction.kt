/*
 * Copies an outside text into a TextFieldValue state only when they differ.
 */
package transmission

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TextFieldSyncAction(
    private val text: String,
    private val state: MutableState<TextFieldValue>
) {
    operator fun invoke() {
        // Equal text is left untouched, so the cursor and selection survive, while a new value
        // resets the selection.
        if (state.value.text != text) {
            state.value = TextFieldValue(text)
        }
    }

}
