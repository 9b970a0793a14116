/*
 * Builds one scrolling list with two sections, speech models first and LLM models second. Each
 * section has a header slot, an item built from its single-model state, and then either one
 * placeholder or one row per listed model. Rows link edit, select and delete callbacks to the
 * injected actions, repositories, coroutine scope and holders. The class keeps nothing beyond its
 * constructor values, so each call renders from whatever the states hold at that moment.
 */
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
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import app.navigation.NavGraphLambda
import app.actions.ActionLambda
import app.dao.ProviderNames
import app.ui.screens.NavigationActionLambda
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import kotlinx.coroutines.CoroutineScope

/**
 * Each section gets a matching set: a single-model state, a list state, an edit action, a
 * repository for selection and a holder passed to delete; both sections share one scope.
 */
class ModelManagementContent(
    val headerViewModel: NavigationActionLambda,
    val speechModelsState: State<SpeechModel?>,
    val speechDownloadsState: State<List<SpeechModel>>,
    val speechAction: NavGraphLambda,
    val scope: CoroutineScope,
    val speechService: SpeechModelRepository,
    val pending: MutableState<SpeechModel?>,
    val llmViewModel: NavigationActionLambda,
    val llmModelsState: State<LlmModel?>,
    val llmDownloadsState: State<List<LlmModel>>,
    val llmAction: NavGraphLambda,
    val llmService: LlmModelRepository,
    val deleteTarget: MutableState<LlmModel?>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Scaffold padding comes first, then 16dp more. With a 64dp top inset, for example, the
        // first item starts 80dp down, and items sit 16dp apart.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { ComposeSlotLambda(headerViewModel, 2)() }
            item { ListContentLambda(speechModelsState, 0)(this) }
            // An empty list yields exactly one placeholder item instead of zero rows, so the
            // section still shows something under its header.
            if (speechDownloadsState.value.isEmpty()) {
                item(content = ModelComposableLambdas.emptySpeechModelsItem)
            } else {
                // The list is read once, so count, key, contentType and row content all index the
                // same snapshot rather than rereading the state.
                val list = speechDownloadsState.value
                items(
                    count = list.size,
                    key = ListItemLambda(list, 19),
                    contentType = ListItemLambda(list, 20)
                ) {
                    val model = list[it] as SpeechModel
                    ModelListItem(
                        title = model.displayName,
                        description = ProviderNames.displayName(model.provider),
                        inUse = model.isActive,
                        onEditClick = remember(speechAction, model) {
                            ActionLambda(27, speechAction, model)
                        },
                        onSelectClick = VoidAction(scope, speechService, model, 8),
                        onDeleteClick = remember(model) { ActionLambda(28, model, pending) }
                    )
                }
            }

            item(content = ModelComposableLambdas.sectionSeparatorItem)

            item { ComposeSlotLambda(llmViewModel, 3)() }
            item { ListContentLambda(llmModelsState, 1)(this) }
            if (llmDownloadsState.value.isEmpty()) {
                item(content = ModelComposableLambdas.emptyLlmModelsItem)
            } else {
                // Same single read as the speech list; here the description shows the model field,
                // not a provider name.
                val list = llmDownloadsState.value
                items(
                    count = list.size,
                    key = ListItemLambda(list, 21),
                    contentType = ListItemLambda(list, 22)
                ) {
                    val model = list[it] as LlmModel
                    ModelListItem(
                        title = model.displayName,
                        description = model.model,
                        inUse = model.isActive,
                        onEditClick = remember(llmAction, model) {
                            ActionLambda(29, llmAction, model)
                        },
                        onSelectClick = VoidAction(scope, llmService, model, 9),
                        onDeleteClick = remember(model) { ModelCallbackAction(0, model, deleteTarget) }
                    )
                }
            }
        }
    }
}
