/*
 * Lays out the direct-input transmission screen as a column that shows one of three states, chosen
 * from the caller's Compose state. It shows a hint when the address list is empty, a prompt when
 * no address is selected, and otherwise an input area above an action area. Because invoke reads
 * items, selectedAddress and sendStatus, the screen recomposes when any of them changes. The input
 * area gets a third of the display height, and the action area's weight gives it the rest.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import app.actions.ActionLambda
import transmission.DirectInputHandler
import transmission.DirectInputState
import transmission.TransmissionPalette
import transmission.TransmissionActionArea
import transmission.TransmissionInputArea

/**
 * The class keeps no state of its own; every value comes in through the constructor, so each
 * invoke reflects the caller's current state objects.
 */
class TransmissionScreenContent(
    private val viewModel: DirectInputState,
    private val theme: TransmissionPalette,
    private val items: State<List<TransmissionAddress>>,
    private val selectedAddress: MutableState<TransmissionAddress?>,
    private val context: Context,
    private val sendStatus: MutableState<String>,
    private val actions: DirectInputHandler
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top
        ) {
            // 地址管理区
            if (items.value.isEmpty()) {
                // An empty address list takes priority: the selection is not checked at all, so a
                // leftover selectedAddress cannot bring up the input area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "点击右上角扫描二维码，或前往「我的」添加传声筒地址",
                        style = MaterialTheme.typography.bodyLarge,
                        color = theme.textColor,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // When addresses exist but none is selected, the user must pick one before any
                // input controls appear.
                if (selectedAddress.value == null) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "请选择传声筒地址",
                            style = MaterialTheme.typography.bodyLarge,
                            color = theme.textColor,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // 上、中：输入区（占屏幕高度33%）
                    val screenHeightDp = with(LocalDensity.current) {
                        // The height comes from the whole display in pixels, not from the space
                        // left after paddingValues. For example, 2400 px at density 3 gives 800
                        // dp, so the input area is 264 dp tall.
                        context.resources.displayMetrics.heightPixels.toDp()
                    }
                    // remember keeps the same FocusRequester across recompositions, so the
                    // requester attached to the input area is the one the effect later focuses.
                    val focusRequester = remember { FocusRequester() }
                    // The text comes straight from viewModel, while the status hint is whatever
                    // sendStatus holds at this recomposition.
                    TransmissionInputArea(
                        inputText = viewModel.inputText,
                        statusHint = sendStatus.value,
                        onStateChange = InputChangeHandler(viewModel, 0),
                        onTextChange = InputChangeHandler(viewModel, 0),
                        focusRequester = focusRequester,
                        colors = theme,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(screenHeightDp * 0.33f)
                    )
                    // 进入传声筒时请求输入框焦点
                    LaunchedEffect(Unit) {
                        // Because the effect is keyed on Unit, it runs once each time this branch
                        // enters composition, for example when an address becomes selected, and
                        // not on later recompositions. Effects run after composition, so by then
                        // the input area has already been given focusRequester.
                        focusRequester.requestFocus()
                    }
                    // 下：操作区（占剩余空间）
                    TransmissionActionArea(
                        selectedKey = viewModel.inputMode,
                        selectedAction = viewModel.selectedSmartAction,
                        onKeySelect = KeySelectionHandler(actions, 0),
                        onActionSelect = KeySelectionHandler(actions, 1),
                        onClear = ResetInputAction(actions, 0),
                        onSend = ResetInputAction(actions, 1),
                        onTest = ActionLambda(
                            18,
                            actions,
                            selectedAddress
                        ),
                        colors = theme,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    )
                }
            }
        }
    }
}
