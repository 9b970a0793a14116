/*
 * Draws the top bars of the address screens in two ways. The TopBarContent class renders a
 * Material 3 TopAppBar for either the AI assistant or the transmission address screen, chosen by
 * variant, with a back icon wired to onBack and actions driven by state. The top-level function of
 * the same name unpacks screen states into plain values and setter callbacks for
 * TransmissionTopBarContent, and calls the composable it returns at once.
 */
package app.ui.screens

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.calsaro.UiState
import app.ui.common.NavigationIconContent
import app.ui.support.CallbackLambda
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import transmission.ConnectionState
import transmission.TransmissionPalette
import transmission.TransmissionTopBarContent

/**
 * Top app bar content of the address screens.
 * 地址页面的顶部栏内容。
 *
 * @property onBack Callback invoked when the back navigation icon is clicked.
 *                  点击返回导航图标时调用的回调函数。
 * @property state State handed to the top bar actions.
 *                 传给顶部栏操作按钮的状态。
 * @property variant 0 for the AI assistant address screen, otherwise the transmission address screen.
 *                   0 表示 AI 助手地址页面，其他值表示传输地址页面。
 */
class TopBarContent(
    val onBack: () -> Unit,                       // Callback function for back navigation.
    // 返回导航的回调函数。
    val state: MutableState<*>,
    val variant: Int
) {

    /**
     * The opt-in is required because TopAppBar and TopAppBarDefaults are marked experimental in
     * Material 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(composer: Composer, changed: Int) {
        // Both branches share the same skip check, zero window insets and surface container color.
        // They differ only in title, trace key, and the variant numbers given to the navigation
        // icon (1 or 9) and the actions (0 or 1).
        if (variant == 0) {
            // When the changed bits under mask 0xb equal 2 and the composer is skipping, the
            // previously drawn bar is kept.
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1907018976, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.AIAssistantAddressScreen.<anonymous> (AIAssistantAddressScreen.kt:52)"
                    )
                }
                // WindowInsets(0, 0, 0, 0) stops the bar from adding any padding for system bars
                // itself.
                TopAppBar(
                    title = AiAssistantStrings.title,
                    navigationIcon = { NavigationIconContent(1, onBack)() },
                    actions = { TopBarActionsContent(0, state)() },
                    windowInsets = WindowInsets(0, 0, 0, 0),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer
                    )
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } else {
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        700929610, changed, -1,
                        "com.peldetra.meetingtranscription.ui.screens.TransmissionAddressScreen.<anonymous> (TransmissionAddressScreen.kt:78)"
                    )
                }
                TopAppBar(
                    title = TransmissionAddressStrings.title,
                    navigationIcon = { NavigationIconContent(9, onBack)() },
                    actions = { TopBarActionsContent(1, state)() },
                    windowInsets = WindowInsets(0, 0, 0, 0),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer
                    )
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}

/**
 * Reading each State's value here subscribes this composable to it. A change in the selected
 * address, the list, the menu flag or the device state therefore recomposes the bar with fresh
 * values. The two inline lambdas write back the menu flag and the scanner flag, while
 * CallbackLambda receives the selectedAddress state and prefs themselves rather than their values.
 */
@Suppress("LongParameterList")
@Composable
fun TopBarContent(
    connectionState: ConnectionState,
    onVoiceStickClick: () -> Unit,
    palette: TransmissionPalette,
    selectedAddress: MutableState<TransmissionAddress?>,
    addressList: State<List<TransmissionAddress>>,
    addressMenuOpen: MutableState<Boolean>,
    prefs: SharedPreferences,
    deviceUiState: State<UiState>,
    scannerVisible: MutableState<Boolean>
) {
    // onVoiceStickClick is the Bluetooth icon's action; the QR icon opens the scanner.
    TransmissionTopBarContent(
        selectedAddress.value,
        connectionState,
        addressList.value,
        addressMenuOpen.value,
        { addressMenuOpen.value = it },
        CallbackLambda(5, selectedAddress, prefs),
        deviceUiState.value,
        onVoiceStickClick,
        { scannerVisible.value = true },
        palette,
        androidx.compose.ui.Modifier
    )()
}
