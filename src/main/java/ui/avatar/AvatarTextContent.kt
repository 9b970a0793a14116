/*
 * Puts the input bar in a padded, full-width column and binds it to a caller-owned MutableState.
 * The bar shows state.value and sends edits back through a setter built over that state.
 */
package ui.avatar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.screens.StateSetterLambda

@Composable
fun AvatarTextContent(state: MutableState<String>) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.Top) {
        // With no remember key, the first callback is reused across recompositions, and it keeps
        // targeting the first state object even if a different one is passed later.
        AvatarInputBar(text = state.value, onTextChange = remember { StateSetterLambda(26, state) })
    }
}
