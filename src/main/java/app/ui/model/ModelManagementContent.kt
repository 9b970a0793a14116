package app.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import e2.LlmModelRepository
import e2.SpeechModelRepository
import app.navigation.NavGraphLambda
import app.ui.screens.NavigationActionLambda
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import kotlinx.coroutines.CoroutineScope

/**
 * Screen body for model management, holding the speech section followed by the LLM section, each
 * with a header, a model list and a downloaded-models list.
 */
class ModelManagementContent(
    val headerViewModel: NavigationActionLambda,
    val speechModelsState: State<List<SpeechModel>>,
    val speechDownloadsState: State<List<SpeechModel>>,
    val speechAction: NavGraphLambda,
    val scope: CoroutineScope,
    val speechService: SpeechModelRepository,
    val pending: MutableState<SpeechModel?>,
    val llmViewModel: NavigationActionLambda,
    val llmModelsState: State<List<LlmModel>>,
    val llmDownloadsState: State<List<LlmModel>>,
    val llmAction: NavGraphLambda,
    val llmService: LlmModelRepository,
    val deleteTarget: MutableState<LlmModel?>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { ComposeSlotLambda(headerViewModel, 2) }
            item { ListContentLambda(speechModelsState, 0) }
            // An empty downloads list shows a single placeholder item instead of zero rows, so the
            // section never collapses to nothing.
            if (speechDownloadsState.value.isEmpty()) {
                item(content = ModelComposableLambdas.emptySpeechModelsItem)
            } else {
                // The list is read once here, so the key, content type and row lambdas all index
                // the same snapshot.
                val list = speechDownloadsState.value
                items(
                    count = list.size,
                    key = ListItemLambda(list, 19),
                    contentType = ListItemLambda(list, 20)
                ) {
                    // The cast assumes every element of this list is a SpeechModel; any other type
                    // throws at render time.
                    val model = list[it] as SpeechModel
                    ModelListItem(
                        name = model.displayName,
                        provider = ProviderNames.displayName(model.provider),
                        isActive = model.isActive,
                        onSetActive = remember(speechAction, model) {
                            ActionLambda(27, speechAction, model)
                        },
                        onTest = VoidAction(scope, speechService, model, 8),
                        onDelete = remember(model) { ActionLambda(28, model, pending) }
                    )
                }
            }

            // Separates the speech section from the LLM section.
            item(content = ModelComposableLambdas.sectionSeparatorItem)

            item { ComposeSlotLambda(llmViewModel, 3) }
            item { ListContentLambda(llmModelsState, 1) }
            if (llmDownloadsState.value.isEmpty()) {
                item(content = ModelComposableLambdas.emptyLlmModelsItem)
            } else {
                val list = llmDownloadsState.value
                items(
                    count = list.size,
                    key = ListItemLambda(list, 21),
                    contentType = ListItemLambda(list, 22)
                ) {
                    val model = list[it] as LlmModel
                    ModelListItem(
                        name = model.displayName,
                        provider = model.model,
                        isActive = model.isActive,
                        onSetActive = remember(llmAction, model) {
                            ActionLambda(29, llmAction, model)
                        },
                        onTest = VoidAction(scope, llmService, model, 9),
                        onDelete = remember(model) { ModelCallbackAction(0, model, deleteTarget) }
                    )
                }
            }
        }
    }
}
