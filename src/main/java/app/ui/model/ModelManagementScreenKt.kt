/*
 * Shows speech models and local LLMs in one scrolling list, each section with an add button, an
 * optional card for the active model, and a row for every stored model. Both lists and both active
 * models come from DAO flows collected as Compose state, so any database change recomposes the
 * screen. Tapping a row launches a save action in the screen's coroutine scope, and the edit icon
 * hands the model id to the matching navigation callback. The delete icon only stores the model in
 * local state; the confirmation dialog that appears then launches the repository delete.
 */
package app.ui.model

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import kotlinx.coroutines.launch
import app.navigation.NavGraphLambda
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import app.ui.screens.ResetCallback
import app.dao.ProviderNames

/**
 * The two ResetCallback parameters used for add buttons and the one used for back are called with
 * no arguments. The two NavGraphLambda parameters are called with the id of the model being
 * edited. The opt-in is needed because TopAppBar is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModelManagementScreen(
    headerViewModel: ResetCallback,
    editSpeechViewModel: ResetCallback,
    editSpeechService: NavGraphLambda,
    editLlmViewModel: ResetCallback,
    editLlmService: NavGraphLambda,
) {
    val context = LocalContext.current
    // remember keeps one repository per table for as long as the screen stays in composition,
    // instead of building a new one on every recomposition.
    val speechRepository = remember { SpeechModelRepository(context) }
    val llmRepository = remember { LlmModelRepository(context) }

    // The lists start empty and fill in once the DAO flows emit, so the sections show only headers
    // until then.
    val speechModels by speechRepository.dao.observeAll().collectAsState(initial = emptyList())
    val llmModels by llmRepository.dao.observeAll().collectAsState(initial = emptyList())
    // A null start value, or a null emission when nothing is active, means the active-model card
    // is simply left out.
    val activeSpeech by speechRepository.dao.observeActive().collectAsState(initial = null)
    val activeLlm by llmRepository.dao.observeActive().collectAsState(initial = null)

    // Coroutines launched in this scope are cancelled when the screen leaves composition, so a
    // save or delete still running at that moment stops.
    val scope = rememberCoroutineScope()

    // A non-null value here opens the matching confirmation dialog below, and setting it back to
    // null closes it.
    var speechToDelete by remember { mutableStateOf<SpeechModel?>(null) }
    var llmToDelete by remember { mutableStateOf<LlmModel?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ModelManagementTitleLambda.instance,
                navigationIcon = {
                    IconButton(onClick = headerViewModel) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                        )
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Speech section header; its add button calls editSpeechViewModel directly.
            item {
                SectionHeader(
                    title = "语音模型",
                    onAddClick = editSpeechViewModel,
                )
            }
            // The active card is added to the list only while observeActive reports a model, and
            // it shows the provider's display name.
            activeSpeech?.let { active ->
                item {
                    ActiveModelCard(
                        title = "语音模型",
                        hint = active.displayName,
                        description = ProviderNames.displayName(active.provider),
                    )
                }
            }
            // Keying rows by id keeps each row's state with its model when the list is reordered
            // or an item is removed. Keys must be unique within the list or LazyColumn throws, so
            // each carries its table's prefix.
            items(speechModels, key = { KeyTransformLambda.speechModelKey(it)!! }) { model ->
                ModelListItem(
                    title = model.displayName,
                    description = ProviderNames.displayName(model.provider),
                    inUse = model.isActive,
                    onSelectClick = { scope.launch(block = SaveSpeechModelAction(speechRepository, model)) },
                    onEditClick = { editSpeechService(model.id) },
                    onDeleteClick = { speechToDelete = model },
                )
            }
            // LLM section header; its add button calls editLlmViewModel.
            item {
                SectionHeader(
                    title = "本地大模型",
                    onAddClick = editLlmViewModel,
                )
            }
            // Unlike the speech card, the LLM card shows the model field rather than a provider
            // name.
            activeLlm?.let { active ->
                item {
                    ActiveModelCard(
                        title = "本地大模型",
                        hint = active.displayName,
                        description = active.model,
                    )
                }
            }
            // Same layout and keying as the speech list; the "llm_" prefix keeps an LLM id equal to
            // a speech id from clashing in the shared LazyColumn.
            items(llmModels, key = { KeyTransformLambda.llmModelKey(it)!! }) { model ->
                ModelListItem(
                    title = model.displayName,
                    description = model.model,
                    inUse = model.isActive,
                    onSelectClick = { scope.launch(block = SaveLlmModelAction(llmRepository, model)) },
                    onEditClick = { editLlmService(model.id) },
                    onDeleteClick = { llmToDelete = model },
                )
            }
            // Extra space after the last LLM row so the final card does not sit against the bottom
            // edge.
            item { Spacer(modifier = Modifier.height(24.dp)) }
        }
    }

    // The confirm button clears the state right after launching the delete, so the dialog closes
    // without waiting. The captured speech value keeps the id available to the coroutine, and the
    // row disappears once observeAll emits the new list.
    speechToDelete?.let { speech ->
        AlertDialog(
            onDismissRequest = { speechToDelete = null },
            confirmButton = {
                Button(onClick = {
                    scope.launch { speechRepository.deleteModel(speech.id) }
                    speechToDelete = null
                }) { Text("删除") }
            },
            dismissButton = {
                TextButton(onClick = { speechToDelete = null }) { Text("取消") }
            },
            title = { Text(text = "删除模型") },
            text = { Text(text = speech.displayName) },
        )
    }

    // Same flow as the speech dialog: launch the delete by id, close at once, and let the LLM list
    // refresh from its flow.
    llmToDelete?.let { llm ->
        AlertDialog(
            onDismissRequest = { llmToDelete = null },
            confirmButton = {
                Button(onClick = {
                    scope.launch { llmRepository.deleteModel(llm.id) }
                    llmToDelete = null
                }) { Text("删除") }
            },
            dismissButton = {
                TextButton(onClick = { llmToDelete = null }) { Text("取消") }
            },
            title = { Text(text = "删除模型") },
            text = { Text(text = llm.displayName) },
        )
    }
}

/**
 * Read-only card for the model currently in use. It shows a fixed in-use label, the section title,
 * the hint line and then the description. The screen passes the display name as the hint, and the
 * provider name or model field as the description.
 */
@Composable
fun ActiveModelCard(
    title: String,
    hint: String,
    description: String,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "使用中",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
            )
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            Text(
                text = hint,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = description, style = MaterialTheme.typography.titleSmall)
        }
    }
}

@Composable
fun ModelListItem(
    title: String,
    description: String,
    inUse: Boolean,
    onSelectClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // The whole card is clickable and calls onSelectClick, which the screen uses to make this
    // model the one in use.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelectClick),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the space the two icon buttons leave over, so a
                // long title wraps and the buttons stay at the right end.
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = onEditClick) {
                    ModelManagementEditIconLambda.instance()
                }
                IconButton(onClick = onDeleteClick) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "删除",
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
            )
            // The in-use label and its spacer appear only for the active model, so inactive rows
            // end right after the description.
            if (inUse) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "使用中",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

/**
 * Row with the section title on the left and an add text button pushed to the right by
 * SpaceBetween.
 */
@Composable
fun SectionHeader(title: String, onAddClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        TextButton(onClick = onAddClick) {
            Text(text = "添加")
        }
    }
}
