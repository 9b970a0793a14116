/*
 * Wraps a scan request as a no-argument function so it can be passed to click handlers. Invoking
 * it asks for Bluetooth permission through AppUtils, passing on the context, host, connector and
 * scanning state. The second constructor only reorders the arguments.
 */
package app.calsaro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.util.AppUtils
import app.calsaro.CalsaRoConnector
import ui.ScanHost

/**
 * 设备扫描 Lambda
 *
 * 处理设备扫描请求
 */
class DeviceScanAction(
    private val index: Int,
    private val context: Context,
    private val listener: ScanHost,
    private val viewModel: CalsaRoConnector,
    private val isScanning: MutableState<*>
) : Function0<Unit> {
    /** The call form of the top bar's scan button, with the index last. */
    constructor(context: Context, listener: ScanHost, viewModel: CalsaRoConnector, isScanning: MutableState<*>, index: Int) :
        this(index, context, listener, viewModel, isScanning)

    /**
     * Each index value leads to the same permission request.
     */
    override fun invoke(): Unit = when (index) {
        0 -> AppUtils.requestBluetoothPermission(context, listener, viewModel, isScanning)
        1 -> AppUtils.requestBluetoothPermission(context, listener, viewModel, isScanning)
        else -> AppUtils.requestBluetoothPermission(context, listener, viewModel, isScanning)
    }
}
