package app.calsaro.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import app.adddevice.AddCalsaRoDeviceScreen
import app.di.AppGraph
import app.navigation.NavGraphLambda
import androidx.navigation.NavController
import app.ui.screens.NavigationActionLambda
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.VoiceStickStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h2000dp")
class DeviceScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule val rule = createComposeRule()
    private val repo get() = AppGraph.repository

    @Before
    fun setUp() = runBlocking {
        // Scanning and connecting need these runtime permissions and an enabled adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        AppGraph.init(app)
        // AppGraph's repository persists between tests, so stored devices are cleared before each
        // one.
        repo.devices.first().forEach { repo.dao.deleteVoiceDevice(it.id) }
    }

    /**
     * Every stored stick has the same address; only the id and its "VS-" name differ. Each call
     * saves one row with "hold_to_talk".
     */
    private fun store(id: String = "1A2B") = runBlocking { repo.saveDevice(CalsaRoDevice(0, id, "VS-$id", "AA:BB:CC:DD:EE:01", null, null, false, "hold_to_talk", null, null, null), false) }

    @Test
    fun listMakesFirstStickDefaultAndSetsAnother() {
        // The first stick stored becomes default, so only the second row offers exactly one "设为默认"
        // button.
        store(); store("3C4D")
        rule.setContent { DeviceManagementScreen(NavigationActionLambda(null, 0), NavigationActionLambda(null, 0), NavGraphLambda(NavController(app), 3)) }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("设为默认").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("设为默认").performClick()
        // The default is written asynchronously, so this polls the repository until "3C4D" is the
        // default.
        rule.waitUntil(5_000) { runBlocking { repo.getDefaultDeviceOnce()?.deviceId } == "3C4D" }
    }

    @Test
    fun addScreenScansAndPairsTappedStick() {
        val stick = VoiceStickStandIn()
        var back = false
        rule.setContent { AddCalsaRoDeviceScreen { back = true } }
        rule.onNodeWithText("扫描").performClick()
        rule.waitForIdle()
        stick.advertise()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("VS-1A2B").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("VS-1A2B")[0].performClick()
        rule.waitUntil(10_000) { shadowOf(stick.device).bluetoothGatts.isNotEmpty() }
        stick.answerConnect()
        // Posted main-looper work runs for 300 ms so that the connection is handled before device
        // info arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        stick.sendDeviceInfo()
        rule.waitUntil(10_000) { back }
        assertEquals("VS-H1", runBlocking { repo.getDeviceById("1A2B")?.hardware })
    }

    @Test
    fun detailDeletesStick() {
        store()
        var back = false
        rule.setContent { DeviceDetailScreen("1A2B") { back = true } }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("VS-1A2B").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("删除设备").performClick()
        // Deleting asks for confirmation; the row stays until "确定" is tapped.
        rule.onNodeWithText("确定").performClick()
        rule.waitUntil(5_000) { back }
        assertEquals(null, runBlocking { repo.getDeviceById("1A2B") })
    }
}
