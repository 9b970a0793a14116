package com.peldetra.meetingtranscription.calsaro

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppGraph
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.VoiceStickStandIn

@RunWith(RobolectricTestRunner::class)
class CalsaRoBleServiceTest {
    @Test
    fun serviceGoesForegroundAndConnectsTheDefaultStick() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val stick = VoiceStickStandIn()
        AppGraph.init(app)
        runBlocking {
            // Removes every saved device first, so the stick saved below is the only one.
            AppGraph.repository.devices.first().forEach { AppGraph.repository.dao.deleteVoiceDevice(it.id) }
            AppGraph.repository.saveDevice(CalsaRoDevice(0, "1A2B", "VS-1A2B", stick.address, null, null, false, "hold_to_talk", null, null, null), true)
        }
        // Flags 0, start id 1.
        val service = Robolectric.buildService(CalsaRoBleService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached)
        // The connection is made off the test thread, so poll the wall clock for up to 10 s.
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(stick.device).bluetoothGatts.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(1, shadowOf(stick.device).bluetoothGatts.size)
    }
}
