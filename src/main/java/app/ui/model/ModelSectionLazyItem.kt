/*
 * Renders the card for the active model of one type. Kind 0 reads the state as a SpeechModel, and
 * any other kind reads it as an LlmModel. The state must therefore hold that type or null.
 */
package app.ui.model

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.dao.ProviderNames
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel

internal class ModelSectionLazyItem(
    private val modelState: State<*>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) =
        when (kind) {
            // A null speech model shows a fixed fallback title and an empty hint. Otherwise the
            // hint is the provider's display name. The description is always empty in both
            // branches.
            0 ->
                ActiveModelCard(
                    title = (modelState.value as SpeechModel?)?.displayName ?: "\u672a\u8bbe\u7f6e\u8bed\u97f3\u6a21\u578b",
                    hint =
                        (modelState.value as SpeechModel?)?.let {
                            ProviderNames.displayName(it.provider)
                        } ?: "",
                    description = "",
                )
            else ->
                ActiveModelCard(
                    title = (modelState.value as LlmModel?)?.displayName ?: "\u672a\u8bbe\u7f6e\u6587\u672c\u6a21\u578b",
                    hint = (modelState.value as LlmModel?)?.model ?: "",
                    description = "",
                )
        }
}
