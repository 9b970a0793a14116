package app.util

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.ConnectionState
import app.calsaro.ScannedCalsaRo
import app.dao.DeviceDao
import app.dao.TransactionRunner
import app.dao.UserDao
import app.profile.ErrorMapper
import app.profile.WeChatApiHolder
import ui.ScanHost
import users.AddressFormatter

object AppUtils {
    /** Body of DeviceDao's set-default transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun updateDeviceById(dao: DeviceDao, id: Long) {
        TransactionRunner(dao, 5).call()
        QueryStatement(dao.database, 27).run(id)
    }

    /** Messenger sign-in: the sign-in server's user for [code] becomes the stored user; returns its id. */
    @JvmStatic
    suspend fun exchangeWeChatCode(code: String, dao: UserDao): String {
        // This throws NullPointerException when no API is set. The network exchange runs before
        // the transaction starts.
        val user = WeChatApiHolder.current!!.exchangeCode(code)
        dao.database.withTransaction { AddressFormatter.saveUser(dao, user) }
        return user.userId
    }

    /** The login dialog's message for a failed messenger sign-in. */
    @JvmStatic
    fun formatWeChatError(e: Throwable): String = "微信登录失败: ${ErrorMapper.MESSAGE(e) ?: "未知错误"}"

    /**
     * Scan request of the device screens: with the BLE permissions granted, [isScanning] turns on and
     * the connector scans, each stick going to [host]; otherwise [host] asks for them.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun requestBluetoothPermission(context: Context, host: ScanHost, connector: CalsaRoConnector, isScanning: MutableState<*>) {
        // Without every permission, isScanning stays unchanged and no scan starts.
        if (BleChecks.hasPermissions(context)) {
            (isScanning as MutableState<Any?>).value = true
            connector.startScan(host::onDeviceFound)
        } else {
            host.requestPermissions(BleChecks.blePermissions())
        }
    }

    /**
     * Pairs a scanned stick (DeviceScanEffect): scanning stops, the connector adds it; on success the
     * found list empties, on failure the error shows and a missing BLE permission is asked for again.
     */
    @JvmStatic
    suspend fun addCalsaRoDevice(
        device: ScannedCalsaRo,
        connector: CalsaRoConnector,
        repository: CalsaRoRepository,
        setConnecting: (Any?) -> Unit,
        setDevices: (Any?) -> Unit,
        setError: (Any?) -> Unit,
        setScanning: (Any?) -> Unit,
        onRequestBlePermission: () -> Unit,
    ) {
        setConnecting(true)
        setError(null)
        // Scanning stops before the connection attempt.
        setScanning(false)
        connector.addDevice(device, "")
            .onSuccess { setDevices(emptyList<ScannedCalsaRo>()) }
            .onFailure {
                setError(it.message)
                // Only a PermissionRequired state for this stick asks for permission again. Other
                // failures just show the message.
                if (connector.deviceStates.value[device.deviceId]?.connectionState == ConnectionState.PermissionRequired) onRequestBlePermission()
            }
        // This runs after either outcome, so the connecting flag clears unless addDevice throws.
        setConnecting(false)
    }
}

