/*
 * Keeps a Bluetooth LE link to one device at a time and publishes each device's connection status
 * as StateFlows. The init collectors combine the repository's device list, its default device and
 * the runtime state map into one availability UiState, and they open or drop the link whenever the
 * default device changes. connect builds a CalsaRoGatt client whose callback sends every state
 * change through updateDeviceState, the one place that writes connection state and error and
 * recomputes connectedDeviceId. addDevice runs a waiting connect to read device_info before it
 * saves a new row. addDevice and ensureConnected run under the same mutex, and scanning runs on
 * its own through BleHelper.
 */
package app.calsaro

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import app.util.BleChecks
import android.util.Log
import app.solvonix.BleHelper
import app.solvonix.CalsaRoGatt
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import compat.BluetoothCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Only one client is current, held in gattClient with its deviceId, so starting a connection to
 * any device first tears down the previous one.
 */
class DeviceSyncManager(private val context: Context, val repository: DeviceDataSource, val settings: EventBridge) {
    /**
     * SupervisorJob keeps a failing child, such as a repository write, from cancelling the
     * long-lived collectors started in init.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val bleHelper = BleHelper(context.applicationContext)
    /**
     * Runtime status keyed by deviceId. It is changed only through update calls in
     * updateDeviceState and refreshDeviceInfo, so concurrent writers do not overwrite each other.
     */
    val deviceStates = MutableStateFlow<Map<String, CalsaRoRuntimeInfo>>(emptyMap())
    val availability = MutableStateFlow(UiState.Unavailable)
    /**
     * Holds the deviceId of the first Ready entry, or null. It is recomputed after every
     * updateDeviceState call.
     */
    private val connectedDeviceId = MutableStateFlow<String?>(null)
    /**
     * Device IDs from background connects that have not reached Ready yet.
     */
    private val pairingState = MutableStateFlow(emptyList<String>())
    private val discovering = MutableStateFlow(false)
    val deviceStatesFlow: StateFlow<Map<String, CalsaRoRuntimeInfo>> = deviceStates.asStateFlow()
    val availabilityFlow: StateFlow<UiState> = availability.asStateFlow()
    val pairingStateFlow: StateFlow<List<String>> = pairingState.asStateFlow()
    val discoveringFlow: StateFlow<Boolean> = discovering.asStateFlow()
    /**
     * Serializes ensureConnected and addDevice. A kotlinx Mutex is not reentrant, so code holding
     * it must not call either of them again.
     */
    val mutex = Mutex()
    /**
     * True only while disconnect runs the close sequence; the finally block resets it even if
     * closing throws.
     */
    private val releasing = AtomicBoolean(false)
    var gattClient: CalsaRoGatt? = null
    private var deviceId: String? = null
    private var connectJob: Job? = null
    var stopped = false
    val retryCounts = ConcurrentHashMap<String, Int>()
    /**
     * The last error text forwarded per device, so the same message is stored only once until the
     * device reaches Ready.
     */
    private val forwardedErrors = ConcurrentHashMap<String, String>()

    init {
        scope.launch {
            // The fourth value is ignored. Its emissions only force a new mapping, because
            // toUiState reads connectedDeviceId.value directly.
            combine(repository.devices, repository.defaultDevice, deviceStates, connectedDeviceId) { devices, defaultDevice, states, _ ->
                val current = if (defaultDevice != null) defaultDevice else devices.firstOrNull()
                toUiState(current, current?.let { states[it.deviceId] })
            }.collect {
                availability.value = it
            }
        }
        scope.launch {
            // Follows default-device changes: it connects to a new default and disconnects when
            // the default is cleared.
            repository.defaultDevice.collect { defaultDevice ->
                val currentDeviceId = deviceId
                val defaultDeviceId = defaultDevice?.deviceId
                // Example: the client is on "A", the default becomes "B", and B is already
                // Connecting. isBusy is true, so no second connect starts.
                val isBusy = currentDeviceId != null &&
                    defaultDeviceId != null &&
                    deviceStates.value[defaultDeviceId]?.connectionState in busyStates

                if (defaultDevice != null &&
                    currentDeviceId != defaultDeviceId &&
                    !isBusy) {

                    ensureConnected(defaultDevice)
                } else if (defaultDeviceId == null && currentDeviceId != null) {
                    disconnect()
                }
            }
        }
    }

    /**
     * Returns without action when this device is already Ready or mid-connection. Otherwise it
     * starts a background connect, which returns right after the GATT request, so the mutex is
     * held only for setup.
     */
    suspend fun ensureConnected(device: CalsaRoDevice) {
        mutex.withLock {
            val currentState = deviceStates.value[device.deviceId]?.connectionState

            if (this.deviceId == device.deviceId && currentState == ConnectionState.Ready) {
                return
            }
            if (this.deviceId == device.deviceId && currentState in busyStates) {
                return
            }
            if (connectJob?.isActive == true) {
                return
            }
            // With wait=false there is no timeout here. Failure arrives later through the callback
            // as an error state.
            connect(device.deviceId, device.bleAddress, false, null)
        }
    }

    /**
     * Active takes priority over the link state but needs the bridge flag set as well. A Ready
     * device with the flag cleared stays Ready.
     */
    fun toUiState(device: CalsaRoDevice?, info: CalsaRoRuntimeInfo?): UiState {
        if (device == null) return UiState.Unavailable
        // Active when this device is the connected one and the bridge flag is set
        if (connectedDeviceId.value == device.deviceId && settings.isActive) return UiState.Active
        // Disconnected, PermissionRequired, BluetoothUnavailable and any other state map to
        // Unavailable.
        return when (info?.connectionState) {
            ConnectionState.Ready -> UiState.Ready
            ConnectionState.Connecting, ConnectionState.DiscoveringServices, ConnectionState.Subscribing, ConnectionState.Reconnecting -> UiState.Progress
            else -> UiState.Unavailable
        }
    }

    /**
     * Safe to call repeatedly. The compareAndSet on the client's closed flag lets the close
     * sequence run only once, even when an error callback and a later connect both call
     * disconnect.
     */
    fun disconnect() {
        connectJob?.cancel()
        connectJob = null
        releasing.set(true)
        try {
            val client = gattClient
            if (client != null) {
                if (client.closed.compareAndSet(false, true)) {
                    // Clears everything queued on the client's handler so no posted work runs
                    // after the GATT is closed.
                    client.handler.removeCallbacksAndMessages(null)
                    client.closeGatt()
                    client.callback.onClosed()
                }
            }
        } finally {
            releasing.set(false)
        }
        gattClient = null
        // Marks the outgoing device Disconnected. deviceId is cleared afterwards, so a second call
        // finds nothing to mark.
        deviceId?.let {
            updateDeviceState(it, ConnectionState.Disconnected)
        }
        deviceId = null
    }

    /**
     * Stops any scan, rejects a deviceId already stored, then connects and waits to read hardware
     * and firmware. The row is saved with id 0 and read back by the returned row id. Any
     * exception, including a timeout message from connect, becomes Result.failure. On success the
     * link opened for the query is left open.
     */
    suspend fun addDevice(device: ScannedCalsaRo, aliasName: String): Result<CalsaRoDevice> {
        return mutex.withLock {
            release()
            runCatching {
                val existing = repository.getDeviceById(device.deviceId)
                if (existing != null) {
                    throw IllegalStateException("设备已添加")
                }

                val info = fetchDeviceInfo(device.deviceId, device.address)

                // New devices start as non-default with hold_to_talk as the interaction mode.
                val newDevice = CalsaRoDevice(
                    id = 0,
                    lastFailure = null,
                    deviceId = device.deviceId,
                    displayName = aliasName.ifBlank { device.name },
                    bleAddress = device.address,
                    hardware = info.hardware,
                    firmwareVersion = info.firmwareVersion,
                    isDefault = false,
                    interactionMode = "hold_to_talk",
                    lastSeenAt = System.currentTimeMillis(),
                    lastConnectedAt = System.currentTimeMillis()
                )
                val id = repository.saveDevice(newDevice, false)
                repository.getDeviceByRowId(id)!!
            }
        }
    }

    /**
     * Fire-and-forget, so the caller gets no completion or error.
     */
    fun saveDevice(device: CalsaRoDevice) {
        scope.launch {
            repository.saveDevice(device, false)
        }
    }

    /**
     * Every path of a waiting connect calls onResult once before returning, so result is already
     * set when it is read here. When result is null, the error from connect is thrown, or a
     * fallback message if there is none.
     */
    private suspend fun fetchDeviceInfo(deviceId: String, address: String): DeviceInfo {
        var result: DeviceInfo? = null
        var errorMsg: String? = null
        connect(deviceId, address, true) { info: DeviceInfo?, error: String? ->
            result = info
            errorMsg = error
        }
        return result ?: throw IllegalStateException(errorMsg ?: "未收到 device_info")
    }

    suspend fun connect(deviceId: String, address: String, wait: Boolean, onResult: ((DeviceInfo?, String?) -> Unit)?) {
        // When the BleChecks.hasPermissions check fails, the device is marked PermissionRequired and no GATT
        // connection is attempted; the BleChecks.isAdapterEnabled check below works the same way for
        // BluetoothUnavailable.
        if (!BleChecks.hasPermissions(context)) {
            updateDeviceState(deviceId, ConnectionState.PermissionRequired, "需要蓝牙权限")
            onResult?.invoke(null, "需要蓝牙权限")
            return
        }
        if (!BleChecks.isAdapterEnabled(context)) {
            updateDeviceState(deviceId, ConnectionState.BluetoothUnavailable, "请开启蓝牙")
            onResult?.invoke(null, "请开启蓝牙")
            return
        }
        // Drops any current client first, including one for a different device.
        disconnect()

        updateDeviceState(deviceId, ConnectionState.Connecting)
        // Completes with the device info, or with null on an error. Only the first completion
        // counts, so a later error does not replace info that has already arrived.
        val result = CompletableDeferred<DeviceInfo?>()
        // The callback is created before the client, and this holder lets it reach the client once
        // it is assigned below.
        val clientHolder = Ref.ObjectRef<CalsaRoGatt?>()
        val callback = object : CalsaRoGatt.Callback {
            override fun onDeviceInfo(info: DeviceInfo) {
                result.complete(info)
                // Only background sessions trigger the delayed control write. Pairing queries only
                // read the device info.
                if (!wait) {
                    clientHolder.element?.delayedControlWrite()
                }
            }
            override fun onEvent(event: String, payload: org.json.JSONObject) {
                if (event == "voice_event") {
                    clientHolder.element?.sendVoiceAck(payload)
                }
            }
            override fun onConnectionState(state: ConnectionState, error: String?) {
                this@DeviceSyncManager.updateDeviceState(deviceId, state, error)

                // Pairing-list tracking only applies to background connects. A device is in the
                // list, once, until it reaches Ready and goes back in on any other state.
                if (!wait) {
                    pairingState.value = if (state == ConnectionState.Ready) {
                        pairingState.value - deviceId
                    } else if (deviceId in pairingState.value) {
                        pairingState.value
                    } else {
                        pairingState.value + deviceId
                    }
                }
                // Any error ends the session and unblocks a waiting connect with null right away,
                // instead of waiting for the timeout.
                if (error != null) {
                    disconnect()
                    result.complete(null)
                }
            }
        }
        val client = CalsaRoGatt(context.applicationContext, deviceId, address, SessionCallback(this, deviceId, callback))
        clientHolder.element = client
        gattClient = client
        this.deviceId = deviceId

        if (!client.closed.get()) {
            callback.onConnectionState(ConnectionState.Connecting, null)
            // getRemoteDevice rejects a malformed address with an exception, which is not caught
            // here.
            val device = (context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
            Log.d("CalsaRoGatt", "connectGatt address=" + address + " deviceId=" + deviceId)
            // API 23 and newer go through BluetoothCompat; older versions connect directly with
            // autoConnect set to false.
            val gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BluetoothCompat.connectGatt(device, context.applicationContext, client.gattCallback)
            } else {
                @Suppress(names = ["DEPRECATION"])
                device.connectGatt(context.applicationContext, false, client.gattCallback)
            }
            client.gatt = gatt
            if (gatt == null) {
                Log.e("CalsaRoGatt", "connectGatt returned null")
                // A null handle fails the client, which reports the error through the callback
                // chain.
                client.fail("无法创建 GATT 连接")
            }
        }
        if (wait) {
            // Waits 20 s. The value is null both on timeout and when an error completed the result
            // with null.
            val deviceInfo = withTimeoutOrNull(20000L) {
                result.await()
            }

            val currentState = deviceStates.value[deviceId]?.connectionState
            when {
                deviceInfo != null -> onResult?.invoke(deviceInfo, null)
                // A Ready link that sent no device_info still counts as success, with hardware and
                // firmware left null.
                currentState == ConnectionState.Ready -> onResult?.invoke(DeviceInfo(deviceId, null, null), null)
                else -> {
                    // Prefers the error the session recorded and uses the timeout text only when
                    // there is none.
                    val errorMessage = deviceStates.value[deviceId]?.lastError ?: "连接超时"
                    Log.w("CalsaRoConn", "pairing timeout deviceId=$deviceId state=$currentState err=$errorMessage")
                    disconnect()
                    onResult?.invoke(null, errorMessage)
                }
            }
        }
    }

    fun sendControlState(state: String?, text: String) {
        val json = CalsaRoProtocol.buildEventJson("ui_state", mapOf("state" to state, "text" to text))
        // Control writes are disabled; the attempt is only logged
        if (gattClient == null) return
        Log.w("CalsaRoGatt", "Control write blocked by security policy")
    }

    /**
     * Reports a missing permission or a disabled adapter on the default device's state. When both
     * are fine, it connects to the default device or, if none is set, starts a device-list sync.
     */
    fun ensureBluetoothReady() {
        if (!BleChecks.hasPermissions(context)) {
            scope.launch {
                repository.getDefaultDeviceSync()?.let {
                    updateDeviceState(it.deviceId, ConnectionState.PermissionRequired, "需要蓝牙权限")
                }
            }
            return
        }
        if (!BleChecks.isAdapterEnabled(context)) {
            scope.launch {
                repository.getDefaultDeviceSync()?.let {
                    updateDeviceState(it.deviceId, ConnectionState.BluetoothUnavailable, "请开启蓝牙")
                }
            }
            return
        }
        scope.launch {
            val def = repository.getDefaultDeviceSync()
            if (def != null) {
                ensureConnected(def)
            } else {
                repository.startDeviceListSync()
            }
        }
    }

    /** On entering the device screens: connect the default stick if Bluetooth is ready. */
    fun registerCallback() = ensureBluetoothReady()

    /** device_info of a live session: kept in the runtime map and stored on the row. */
    fun refreshDeviceInfo(deviceId: String, info: DeviceInfo) {
        // Keeps the connection state and error and fills only hardware and firmware. An unknown
        // device is added as Disconnected.
        deviceStates.update { states ->
            val current = states[deviceId] ?: CalsaRoRuntimeInfo(deviceId, ConnectionState.Disconnected, null, null, null, null)
            states + (deviceId to current.copy(hardware = info.hardware, firmwareVersion = info.firmwareVersion))
        }
        // Storing the info runs asynchronously, so the runtime map updates before the row does.
        scope.launch { bindDevice(deviceId, info) }
    }

    /** Scans for voice sticks; each "VS-XXXX" advertisement goes to [onFound]. */
    fun startScan(onFound: (ScannedCalsaRo) -> Unit) {
        // Set before scanning starts and cleared only by release, which addDevice also calls.
        discovering.value = true
        bleHelper.startScan(onFound)
    }

    fun release() {
        bleHelper.stopScan()
        discovering.value = false
    }

    fun updateDeviceState(deviceId: String, state: ConnectionState, error: String? = null) {
        // GATT callbacks and IO coroutines both land here, so the map's read-modify-write is one
        // atomic update and no update is lost.
        deviceStates.update { map ->
            val states = map.toMutableMap()
            val existing = states[deviceId]
            val current = existing ?: CalsaRoRuntimeInfo(deviceId, ConnectionState.Disconnected, null, null, null, null)
            // An explicit error always wins, Ready clears the error, and other states keep the
            // earlier one. Example: Connecting with "X", then Subscribing with null, still shows
            // "X"; Ready then clears it.
            states[deviceId] = current.copy(connectionState = state, lastError = error ?: if (state == ConnectionState.Ready || existing == null) null else existing.lastError)
            states
        }
        // Each distinct error is forwarded only once per device
        if (error != null && forwardedErrors.put(deviceId, error) != error) {
            scope.launch {
                repository.updateLastFailure(deviceId, error)
            }
        }
        if (state == ConnectionState.Ready) {
            // Reaching Ready resets the retry count and allows the same error to be forwarded
            // again later.
            retryCounts[deviceId] = 0
            forwardedErrors.remove(deviceId)
        }
        // connectedDeviceId is the first device found in Ready, or null when no device is Ready.
        scope.launch {
            // The lookup runs when the coroutine starts, so it reads the map as it is then,
            // including later updates. "First" follows the map's insertion order.
            connectedDeviceId.value = deviceStates.value.values.firstOrNull { it.connectionState == ConnectionState.Ready }?.deviceId
        }
    }

    companion object {
        /**
         * In-progress states, used to avoid starting a duplicate connect. toUiState maps the same
         * four states to Progress.
         */
        private val busyStates = setOf(
            ConnectionState.Connecting,
            ConnectionState.DiscoveringServices,
            ConnectionState.Subscribing,
            ConnectionState.Reconnecting
        )
    }
}
