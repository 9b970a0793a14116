package app.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.agents.AgentStore
import app.ai.AiAssistantToolRegistry
import app.binding.asColor
import app.storage.DeviceRecordRepository
import repositories.LlmModelRepository
import app.agent.AccountItem
import transmission.TransmissionPalette

/** The AI-assistant tab: finance agents, OPC agents and the registered tools in one grid. */
@Composable
fun AIAssistantScreen(modifier: Modifier, navController: NavController) {
    val context = LocalContext.current
    // collectAsState subscribes while this is composed and recomposes on every new list.
    val finance = DeviceRecordRepository.getInstance(context).agentsWatcher.collectAsState()
    val opc = AgentStore.getInstance(context).status.collectAsState()
    // Typed Any? so that the same states can be handed to the grid content through casts.
    val financeSelected = remember { mutableStateOf<Any?>(null) }
    val opcSelected = remember { mutableStateOf<Any?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    // A long-pressed finance agent: its name goes to the clipboard and a snackbar says so.
    LaunchedEffect(financeSelected.value) {
        // A null value, or anything that is not an AccountItem, ends the effect here.
        val item = financeSelected.value as? AccountItem ?: return@LaunchedEffect
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("agent", item.name))
        // This runs in the effect's coroutine, so the reset below happens only after it returns.
        ShowCopiedSnackbar(snackbarHostState, item)(this)
        // Going back to null restarts the effect, which returns at once. This lets a second
        // long-press on the same agent fire again.
        financeSelected.value = null
    }
    // The top bar's model picker: the configured text models, none picked at first.
    val models = remember { LlmModelRepository(context).dao.observeAll() }.collectAsState(emptyList())
    val modelMenu = remember { mutableStateOf(false) }
    // No model is chosen at first.
    val model = remember { mutableStateOf<AIModel?>(null) }
    val scheme = MaterialTheme.colorScheme
    @Suppress("UNCHECKED_CAST")
    Scaffold(modifier = modifier, topBar = { AIAssistantTopBar(modelMenu as MutableState<String>, model as MutableState<String>, models.value, TransmissionPalette()) }, snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        @Suppress("UNCHECKED_CAST")
        AiAssistantContent(
            scheme.background, AiAssistantToolRegistry.tools.toList(), scheme.primary, finance as State<Any>, navController,
            financeSelected as MutableState<Any>, scheme.outlineVariant, opc as State<Any>, opcSelected as MutableState<Any>,
        )(padding)
    }
}

/** AiAssistantContent's name for GridContentBuilder (colours as packed longs, the list states typed). */
@Suppress("UNCHECKED_CAST")
fun AiAssistantGridContent(
    tools: List<Any>, accent: Color, finance: State<Any>, navController: NavController, financeSelected: MutableState<Any>,
    divider: Color, opc: State<Any>, opcSelected: MutableState<Any>,
) = GridContentBuilder(tools, accent.value.toLong(), finance as State<List<Any>>, navController, financeSelected, divider.value.toLong(), opc as State<List<Any>>, opcSelected)

/** A SelectorLambda span kind as the grid's span function. */
@Suppress("UNCHECKED_CAST")
val SelectorLambda.span get() = this as LazyGridItemSpanScope.() -> GridItemSpan

/** Keys and content types of the three grid sections (SelectorLambda key kinds). */
fun GridKeyProvider(items: List<Any>, kind: Int): (Int) -> Any = when (kind) {
    // A lazy grid requires every key to be unique across all of its sections, and !! throws on a
    // null key.
    2 -> { i -> SelectorLambda.toolKey(items[i])!! }
    4 -> { i -> SelectorLambda.financeKey(items[i])!! }
    6 -> { i -> SelectorLambda.opcKey(items[i])!! }
    // Each section has one fixed content type, so item compositions are reused within a section.
    3 -> { _ -> "tool" }
    5 -> { _ -> "finance" }
    else -> { _ -> "opc" }
}

/** The grid's full-width rows: 0 and 3 a divider, 1 the tools header, 2 the finance header, 4 the OPC header. */
fun LazyGridItemLambda(color: Long, kind: Int): @Composable LazyGridItemScope.() -> Unit = when (kind) {
    // Kind 4, and any kind above it, gives the OPC header.
    0, 3 -> aiAssistantDividerItem(color.asColor)
    1 -> toolsHeaderItem(color.asColor)
    2 -> financeHeaderItem(color.asColor)
    else -> opcHeaderItem(color.asColor)
}

@Composable
fun AiAssistantDivider(color: Color, modifier: Modifier?) {
    // A null modifier means 4.dp of vertical padding. A non-null one replaces that padding rather
    // than adding to it.
    HorizontalDivider(modifier ?: Modifier.padding(vertical = 4.dp), color = color)
}

@Composable
fun AiAssistantSectionHeader(title: String, color: Color, modifier: Modifier?) {
    // A null modifier means fillMaxWidth. A non-null one replaces it.
    Text(title, modifier ?: Modifier.fillMaxWidth(), color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/** One grid cell: the icon on a rounded tile and the title under it; tap and long-press. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AIAssistantGridIcon(title: String, icon: ImageVector, onClick: () -> Unit, onLongClick: (() -> Unit)? = null) {
    // When onLongClick is null, a long-press does nothing.
    Column(
        Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // aspectRatio(1f) makes the tile square, sized to the cell's width.
        Box(Modifier.fillMaxWidth().aspectRatio(1f).background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(16.dp))) {
            AiAssistantGridIcon(icon, title)()
        }
        // maxLines = 1 keeps every cell the same height whatever the length of the title.
        Text(title, fontSize = 13.sp, maxLines = 1)
    }
}
