/*
 * Builds the Compose pieces of a transmission screen: a top bar, a grid of key and action buttons,
 * and an input card. ButtonGrid stacks PrimaryActionBlock, SmartActionRow, two rows of control
 * keys and a test button, and each of these buttons is a KeyButton, so highlighting and the press
 * animation follow one set of rules. Selection is not stored here: each button compares its own
 * InputMode or SmartAction with the selectedKey or selectedAction passed in and reports taps
 * through the handlers, so the caller must pass the new selection back for the highlight to move.
 * TransmissionInputArea keeps a local TextFieldValue and re-syncs it whenever the caller's
 * inputText changes.
 */
package transmission

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.peldetra.meetingtranscription.data.db.TransmissionAddress

import app.ui.screens.KeySelectionHandler
import app.ui.screens.ResetInputAction
import app.ui.screens.InputChangeHandler

import app.actions.ActionLambda
import app.calsaro.UiState
import app.ui.support.CallbackLambda

// -----------------------------------------------------------------------------------------------
// 1. 封装的顶部栏组件
// -----------------------------------------------------------------------------------------------
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransmissionTopBar(
    selectedAddress: TransmissionAddress?,
    connectionState: ConnectionState,
    addresses: List<TransmissionAddress>,
    menuExpanded: Boolean,
    onAddressSelected: (Boolean) -> Unit,
    menuCallbacks: CallbackLambda,
    bluetoothState: UiState,
    onBluetoothClick: () -> Unit,
    onQrClick: () -> Unit,
    palette: TransmissionPalette,
    modifier: Modifier = Modifier
) {
    // The title slot is empty, so everything visible comes from the actions slot. There, all
    // top-bar arguments except modifier are bundled into a TransmissionTopBarActions value, which
    // is then invoked as a receiver. Zero window insets stop the bar from adding system-bar
    // padding. The container color comes from the Material theme rather than from the palette.
    TopAppBar(
        title = {},
        modifier = modifier,
        actions = {
            with(TransmissionTopBarActions(
                addresses, connectionState, palette, onBluetoothClick, bluetoothState,
                onQrClick, onAddressSelected, menuExpanded, selectedAddress, menuCallbacks
            )) { invoke() }
        },
        windowInsets = WindowInsets(0, 0, 0, 0),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )
    )
}

/**
 * A fixed 36 dp icon button for crowded top-bar rows. The tint defaults to
 * LocalContentColor.current, so icons take the content color of the surrounding bar unless the
 * caller overrides it.
 */
@Composable
fun CompactTopBarIconButton(
    onClick: () -> Unit,
    icon: ImageVector,
    contentDescription: String?,
    tint: Color = LocalContentColor.current
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(36.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}




// -----------------------------------------------------------------------------------------------
// 2. UI 组件库 (ButtonGrid)
// -----------------------------------------------------------------------------------------------
@Composable
fun ButtonGrid(
    selectedKey: InputMode, // 使用枚举
    selectedAction: SmartAction?,
    onKeySelect: KeySelectionHandler,
    onActionSelect: KeySelectionHandler,
    onClear: ResetInputAction,
    onSend: ResetInputAction,
    onTest: () -> Unit,
    colors: TransmissionPalette,
    modifier: Modifier = Modifier
) {
    // Lays out the full key grid with an 8 dp gap between blocks. The modifier parameter is not
    // applied here; the column always fills the width it is given.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Holds Clear, Enter, the primary smart actions and the tall Send button. It comes first
        // so those keys sit at the top.
        PrimaryActionBlock(selectedKey, selectedAction, onKeySelect, onActionSelect, onClear, onSend, colors)
        // Each smart action here is highlighted only while it equals selectedAction. This is the
        // same comparison PrimaryActionBlock uses, so an action shown in both places lights up in
        // both.
        SmartActionRow(SmartAction.smartActions, selectedAction, onActionSelect, colors)

        // Three equal-weight control keys. Each one is active only while selectedKey holds its own
        // InputMode.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // isControl = true is what lets a key switch to the active colors. Without it,
            // KeyButton keeps the base colors even when isActive is true.
            KeyButton("退格", selectedKey == InputMode.BACKSPACE, { onKeySelect(InputMode.BACKSPACE) }, colors, Modifier.weight(1f), isControl = true)
            KeyButton("Tab", selectedKey == InputMode.TAB, { onKeySelect(InputMode.TAB) }, colors, Modifier.weight(1f), isControl = true)
            KeyButton("Ctrl + Enter", selectedKey == InputMode.CTRL_ENTER, { onKeySelect(InputMode.CTRL_ENTER) }, colors, Modifier.weight(1f), isControl = true)
        }

        // Four control keys share the width equally, so each one is narrower than the keys in the
        // three-key row above.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            KeyButton("Esc", selectedKey == InputMode.ESC, { onKeySelect(InputMode.ESC) }, colors, Modifier.weight(1f), isControl = true)
            KeyButton("空格", selectedKey == InputMode.SPACE, { onKeySelect(InputMode.SPACE) }, colors, Modifier.weight(1f), isControl = true)
            KeyButton("↑", selectedKey == InputMode.UP, { onKeySelect(InputMode.UP) }, colors, Modifier.weight(1f), isControl = true)
            KeyButton("↓", selectedKey == InputMode.DOWN, { onKeySelect(InputMode.DOWN) }, colors, Modifier.weight(1f), isControl = true)
        }

        // Passed isActive = false and isControl = false, so it never shows a selected state. It
        // simply runs onTest on each tap.
        KeyButton("测试: Hello World + Enter", false, onTest, colors, Modifier.fillMaxWidth(), isControl = false)
    }
}

/**
 * Keyboard button with modern, tactile interaction.
 * Handles scale animation on press and state-based coloring for control keys.
 */
@Composable
fun KeyButton(
    label: String,
    isActive: Boolean,
    onClick: () -> Unit,
    colors: TransmissionPalette,
    modifier: Modifier,
    isControl: Boolean = false,
    baseCol: Color = Color.Unspecified, // Unspecified falls back to the palette colors
    baseOn: Color = Color.Unspecified,
    activeCol: Color = Color.Unspecified,
    fontSize: TextUnit = 13.sp,
    minHeight: Dp = 48.dp
) {
    // 1. Interaction & Animation (Scale effect for tactile feel)
    val interactionSource = remember { MutableInteractionSource() }
    // The same interactionSource is passed to clickable below, so isPressed follows real touches
    // on this box.
    val isPressed by interactionSource.collectIsPressedAsState()
    // A press shrinks the key to 96% over 100 ms, and release animates back to full size. Because
    // clickable sets indication to null, this scale is the only visual press feedback.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.96f else 1f,
        animationSpec = tween(100),
        label = "scale"
    )

    // 2. Color Logic
    val ba = if (baseCol != Color.Unspecified) baseCol else colors.surface
    // Color.Unspecified works as "not given". Any override color the caller passes wins over the
    // palette.
    val on = if (baseOn != Color.Unspecified) baseOn else colors.onSurface
    // The active color resolves in this order: an explicit activeCol, then enterActive for the key
    // labelled "回车", then accent for any other key.
    val actI = if (activeCol != Color.Unspecified) activeCol else (if (label == "回车") colors.enterActive else colors.accent)
    // dBg is the background whenever the key is not an active control key.
    val dBg = ba

    // Highlighting needs both isActive and isControl. A non-control key such as "清空" keeps its
    // base background even if isActive were true.
    val bg = if (isActive && isControl) actI else dBg
    // Active control keys ignore baseOn: the Enter key (or a custom active color) keeps onSurface, others switch to surface
    val txtCol = if (isActive && isControl) {
        // For example, an active "Tab" key with default colors gets an accent background and
        // surface-colored text. An active "回车" key, or any key with a custom activeCol, gets
        // onSurface text instead.
        if (activeCol != Color.Unspecified) colors.onSurface else if (label == "回车") colors.onSurface else colors.surface
    } else {
        // Inactive keys use baseOn when given, else onSurface. Send passes baseOn = surface, so
        // its text is surface on a primary background.
        on
    }

    // 3. Modifier Chain
    val finalModifier = modifier
        .defaultMinSize(minHeight = minHeight)
        .scale(scale) // Apply press animation
        .background(bg, RoundedCornerShape(10.dp))
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )

    // 4. Rendering
    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center
    ) {
        // The label is centred both ways inside the box: the box aligns it to the centre, and
        // TextAlign.Center handles wrapped lines.
        Text(
            text = label,
            color = txtCol,
            fontSize = fontSize,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The Row's height is IntrinsicSize.Min, so the Send button's fillMaxHeight stretches it to the
 * height of the two-row column on its left. Without that, Send would only be its minimum height.
 */
@Composable
fun PrimaryActionBlock(
    selectedKey: InputMode,
    selectedAction: SmartAction?,
    onKeySelect: KeySelectionHandler,
    onActionSelect: KeySelectionHandler,
    onClear: ResetInputAction,
    onSend: ResetInputAction,
    colors: TransmissionPalette,
    modifier: Modifier = Modifier
) {
    // Weights 3f and 1f give the left column three quarters of the width left after the 8 dp gap,
    // and Send the last quarter.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The left column stacks the Clear/Enter row above the row of primary actions.
        Column(modifier = Modifier.weight(3f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Clear is not a control key, so it never highlights. It simply calls onClear.
                KeyButton("清空", false, onClear, colors, Modifier.weight(1f), isControl = false)
                // Enter is selected through onKeySelect like the other control keys. Its "回车"
                // label is what picks enterActive as its active color inside KeyButton.
                KeyButton("回车", selectedKey == InputMode.ENTER, { onKeySelect(InputMode.ENTER) }, colors, Modifier.weight(1f), isControl = true)
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Every entry in primaryActions gets weight 1f, so they split the row equally. An
                // empty list leaves this row blank.
                SmartAction.primaryActions.forEach { action ->
                    val actionLabel = action.label
                    // The comparison uses equality with selectedAction, so a null selectedAction
                    // leaves every action here unhighlighted.
                    KeyButton(actionLabel, selectedAction == action, { onActionSelect(action) }, colors, Modifier.weight(1f), isControl = true)
                }
            }
        }

        // Send is never active and has no isControl flag, so it always shows primary with surface
        // text. activeCol is left unspecified and has no effect here.
        KeyButton(
            label = "发送",
            isActive = false,
            onClick = onSend,
            colors = colors,
            modifier = Modifier.weight(1f).fillMaxHeight(),
            baseCol = colors.primary,
            baseOn = colors.surface,
            activeCol = Color.Unspecified,
            fontSize = 16.sp
        )
    }
}

/**
 * Renders any list of smart actions as one equal-width row. Long lists squeeze every button
 * narrower, because the row neither scrolls nor wraps.
 */
@Composable
fun SmartActionRow(
    list: List<SmartAction>,
    selectedAction: SmartAction?,
    onActionSelect: KeySelectionHandler,
    colors: TransmissionPalette,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, then forced to fill the width.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Tapping passes this action to onActionSelect. The highlight changes only when the caller
        // sends back a new selectedAction.
        list.forEach { action ->
            val actionLabel = action.label
            KeyButton(label = actionLabel, isActive = selectedAction == action, onClick = { onActionSelect(action) }, colors = colors, modifier = Modifier.weight(1f), isControl = true)
        }
    }
}

// -----------------------------------------------------------------------------------------------
// 3. 主业务逻辑 Composable (Main Functional UI)
// -----------------------------------------------------------------------------------------------
@Composable
fun TransmissionActionArea(
    selectedKey: InputMode,
    selectedAction: SmartAction?,
    onKeySelect: KeySelectionHandler,
    onActionSelect: KeySelectionHandler,
    onClear: ResetInputAction,
    onSend: ResetInputAction,
    onTest: () -> Unit,
    colors: TransmissionPalette,
    modifier: Modifier
) {
    // Zone 2: Quick Action Area
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(top = 1.dp)
            .padding(bottom = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // InputMode 枚举直传
        ButtonGrid(selectedKey, selectedAction, onKeySelect, onActionSelect, onClear, onSend, onTest, colors)
    }
}

/**
 * Hosts the text input card. It builds the field state that TransmissionInputCard receives,
 * alongside the raw inputText and statusHint.
 */
@Composable
fun TransmissionInputArea(
    inputText: String,
    statusHint: String,
    onStateChange: InputChangeHandler,
    onTextChange: InputChangeHandler,
    focusRequester: FocusRequester,
    colors: TransmissionPalette,
    modifier: Modifier
) {
    // Zone 1: Input Area
    val state = remember {
        // remember has no key, so the initial inputText is read only once. Later external changes
        // reach the field through the effect below, not by rebuilding the state.
        mutableStateOf(TextFieldValue(inputText))
    }

    // Keep the local field value in sync with external text changes
    LaunchedEffect(inputText) {
        // The effect restarts each time inputText changes. The equality check skips the write when
        // the local text already matches, so the field's value is left untouched in that case.
        if (state.value.text != inputText) {
            // copy replaces only the text and keeps the other fields of the current value. For
            // example, if the caller sets inputText to "" while the field holds "abc", the field
            // becomes empty.
            state.value = state.value.copy(text = inputText)
        }
    }

    // The 12 dp padding surrounds the card on all four sides.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card fills all the space the column receives, with a 2 dp shadow and a 0.5 dp border
        // in the palette's border color.
        Card(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = colors.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            border = BorderStroke(0.5.dp, colors.border)
        ) {
            // The card receives both the shared state holder and the plain inputText, along with
            // the two change handlers and the focus requester.
            TransmissionInputCard(
                onStateChange = onStateChange,
                onTextChange = onTextChange,
                focusRequester = focusRequester,
                colors = colors,
                state = state,
                inputText = inputText,
                statusHint = statusHint
            )
        }
    }
}
