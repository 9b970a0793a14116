package app.calsaro

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.VoiceStickStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceSyncManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stick = VoiceStickStandIn()
    private lateinit var repo: CalsaRoRepository
    private lateinit var connector: CalsaRoConnector

    @Before
    fun setUp() {
        // Both BLE permissions are granted and the adapter is on, so scan and connect are not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        repo = CalsaRoRepository(app)
        // Deletes rows left from earlier runs, so each test starts with no saved sticks.
        runBlocking { repo.devices.first().forEach { repo.dao.deleteVoiceDevice(it.id) } }
        connector = CalsaRoConnector(app, repo, EventBridge())
    }

    /**
     * Cancels the connector's scope so its coroutines end with the test.
     */
    @org.junit.After
    fun tearDown() = connector.scope.cancel()

    private fun state() = connector.deviceStates.value[stick.deviceId]?.connectionState

    /** Waits on the main thread until the app has called connectGatt [count] times, then the stick answers. */
    private fun answer(count: Int, deviceInfo: Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls the shadow's list of connectGatt calls. After 10 s it answers anyway.
        while (shadowOf(stick.device).bluetoothGatts.size < count && System.currentTimeMillis() < end) Thread.sleep(5)
        stick.answerConnect()
        // Lets the main-looper callbacks queued by the answer run before device info is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        if (deviceInfo) stick.sendDeviceInfo()
    }

    private fun scanAndAdd(): Result<com.peldetra.meetingtranscription.data.db.CalsaRoDevice> {
        val found = mutableListOf<ScannedCalsaRo>()
        connector.startScan { found += it }
        stick.advertise()
        // addDevice runs on IO because this thread must stay free to answer. single() requires the
        // advertise to yield exactly one stick.
        val add = CoroutineScope(Dispatchers.IO).async { connector.addDevice(found.single(), "") }
        answer(1, true)
        return runBlocking { add.await() }
    }

    @Test
    fun scanPairsStoresRowAndRejectsDuplicate() {
        val row = scanAndAdd().getOrThrow()
        assertEquals(listOf("1A2B", "VS-1A2B", "VS-H1", "1.0.3", "hold_to_talk", false),
            listOf(row.deviceId, row.displayName, row.hardware, row.firmwareVersion, row.interactionMode, row.isDefault))
        val again = runBlocking { connector.addDevice(ScannedCalsaRo("1A2B", "VS-1A2B", stick.address, -40), "") }
        assertEquals("设备已添加", again.exceptionOrNull()?.message)
    }

    @Test
    fun eventJsonIsAnObjectWithOrWithoutParams() {
        assertEquals("{\"event\":\"ping\"}", CalsaRoProtocol.buildEventJson("ping", emptyMap()))
        assertEquals("{\"event\":\"interaction_mode\",\"mode\":\"hold_to_talk\"}",
            CalsaRoProtocol.buildEventJson("interaction_mode", mapOf("mode" to "hold_to_talk")))
    }

    @Test
    fun pairingTimesOutWithoutDeviceInfo() = runTest {
        // The stick is never answered, so pairing must time out and leave no stored row.
        val result = connector.addDevice(ScannedCalsaRo("1A2B", "VS-1A2B", stick.address, -40), "")
        assertEquals("连接超时", result.exceptionOrNull()?.message)
        assertEquals(null, repo.getDeviceById("1A2B"))
    }

    /** connectGatt calls the stick has answered so far. */
    private var answered = 0

    /** The stick answers each new connectGatt (one made before this call too) until the link is Ready. */
    private fun answerUntilReady() {
        val end = System.currentTimeMillis() + 10_000
        while (state() != ConnectionState.Ready && System.currentTimeMillis() < end) {
            // Each new connectGatt is answered, so reconnects that open a fresh GATT are covered
            // too.
            if (shadowOf(stick.device).bluetoothGatts.size > answered) answer(++answered, false) else Thread.sleep(5)
        }
        assertEquals(ConnectionState.Ready, state())
    }

    @Test
    fun defaultStickConnectsAndReconnectsAfterLinkLoss() {
        // The row is saved with true; the connector must then connect with no scan and no
        // addDevice call.
        runBlocking { repo.saveDevice(com.peldetra.meetingtranscription.data.db.CalsaRoDevice(0, "1A2B", "VS-1A2B", stick.address, null, null, false, "hold_to_talk", null, null, null), true) }
        answerUntilReady()
        assertEquals(emptyList<String>(), connector.pairingStateFlow.value)
        stick.dropLink()
        // Link loss records the GATT status as lastError on the live state.
        assertEquals("GATT 8", connector.deviceStates.value["1A2B"]?.lastError)
        answerUntilReady()
        // After reconnecting, the failure is still kept on the stored row as lastFailure.
        assertEquals("GATT 8", runBlocking { repo.getDeviceById("1A2B") }?.lastFailure)
    }
}
