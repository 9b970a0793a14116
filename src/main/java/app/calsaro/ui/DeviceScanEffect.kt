/*
 * Adds a scanned device when launched as a coroutine block. The suspend invoke casts the four
 * untyped state holders to their expected types and wraps each in a StateSetterCallback. It also
 * builds a permission-request action, then hands everything to AppUtils.addCalsaRoDevice, which
 * reports through those callbacks. The one-argument invoke ignores its scope and delegates.
 */
package app.calsaro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.util.AppUtils
import app.calsaro.ScannedCalsaRo
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.ui.model.StateSetterCallback
import app.ui.screens.NavigationActionLambda
import kotlinx.coroutines.CoroutineScope
import ui.ScanHost

/**
 * 设备扫描效果 Lambda
 *
 * 处理扫描结果的添加设备逻辑
 */
internal class DeviceScanEffect(
    private val scannedDevice: ScannedCalsaRo,
    private val viewModel: CalsaRoConnector,
    private val repository: CalsaRoRepository,
    private val scope: CoroutineScope,
    private val uiState: () -> Any,
    private val connectingState: MutableState<*>,
    private val devicesState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val context: Context,
    private val listener: ScanHost
) : suspend (CoroutineScope) -> Unit {

    /** As a launch block (LazyColumnContent's scanned-device tap). */
    override suspend fun invoke(p1: CoroutineScope) = invoke()

    /**
     * 执行 suspend 操作
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke() {
        // Generic erasure makes these casts unchecked, so a holder of another value type is not
        // caught here.
        val connectingCallback = StateSetterCallback(16, connectingState as MutableState<Boolean>)
        val devicesCallback = StateSetterCallback(17, devicesState as MutableState<List<ScannedCalsaRo>>)
        val errorCallback = StateSetterCallback(18, errorState as MutableState<String?>)
        val loadingCallback = StateSetterCallback(19, loadingState as MutableState<Boolean>)
        // Index 1 builds the same permission request as any other index. Here loadingState is
        // passed as the scanning flag.
        val onRequestBlePermission = DeviceScanAction(1, context, listener, viewModel, loadingState)
        AppUtils.addCalsaRoDevice(scannedDevice, viewModel, repository, connectingCallback, devicesCallback, errorCallback, loadingCallback, onRequestBlePermission)
    }
}

/** The scanned-device pairing task under the name LazyColumnContent launches it by. */
internal typealias ScannedDeviceTask = DeviceScanEffect
