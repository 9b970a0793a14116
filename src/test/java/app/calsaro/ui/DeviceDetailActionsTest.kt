package app.calsaro.ui

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.EventBridge
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDetailActionsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun detailSavesModeRenamesSetsDefaultAndDeletes() = runBlocking {
        val repo = CalsaRoRepository(app)
        repo.devices.first().forEach { repo.dao.deleteVoiceDevice(it.id) }
        val connector = CalsaRoConnector(app, repo, EventBridge())
        val row = CalsaRoDevice(0, "1A2B", "VS-1A2B", "AA:BB:CC:DD:EE:01", null, null, false, "hold_to_talk", null, null, null)
        var device = repo.getDeviceByRowId(repo.saveDevice(row, false))!!
        val saving = mutableStateOf(true)
        SetInteractionModeAction(device, repo, connector, mutableStateOf("click_to_talk"), saving).run()
        device = repo.getDeviceById("1A2B")!!
        SaveCalsaRoDevice(repo, device, mutableStateOf(" 会议室 "), saving)
        device = repo.getDeviceById("1A2B")!!
        assertEquals(listOf("click_to_talk", "会议室", false), listOf(device.interactionMode, device.displayName, saving.value))
        DeviceActionHandler(this, repo, device)()
        assertEquals(device.id, repo.defaultDevice.first { it != null }?.id)
        DeleteDeviceTask(repo, device).run()
        assertEquals(null, repo.getDeviceById("1A2B"))
    }
}
