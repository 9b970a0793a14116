package com.peldetra.meetingtranscription

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.calsaro.ConnectionState
import app.di.AppGraph
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import com.peldetra.meetingtranscription.data.db.SpeechModel
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AsrServerStub
import stubs.TransmissionReceiver
import stubs.VoiceStickStandIn

/** The 传声筒 tab as MainActivity opens it: a press on the default stick dictates into the input, which is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MeetingTranscriptionApp::class)
class StickDictationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>().also {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // commit() writes synchronously, so the flag is stored before the activity can read it.
        app.getSharedPreferences("app_preferences", 0).edit().putBoolean("has_shown_splash", true).commit()
    }
    private val asr = AsrServerStub()
    private val receiver = TransmissionReceiver()
    private val stick = VoiceStickStandIn()
    private val db get() = AppDatabase.getDatabase(rule.activity)

    @After fun stop() { asr.close(); receiver.stop() }

    private fun shown(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun stickPressIsRecognisedIntoTheInputAndSent() {
        runBlocking {
            db.transmissionAddressDao().insert(TransmissionAddress(url = receiver.url, name = "PC", isDefault = true))
            AppGraph.repository.saveDevice(CalsaRoDevice(0, "1A2B", "VS-1A2B", stick.address, null, null, false, "hold_to_talk", null, null, null), true)
        }
        rule.waitUntil(10_000) { shadowOf(stick.device).bluetoothGatts.isNotEmpty() }
        stick.answerConnect()
        // Advances the main looper 300 ms so delayed main-thread work after the connect answer
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        rule.waitUntil(10_000) { AppGraph.connectionManager.deviceStates.value["1A2B"]?.connectionState == ConnectionState.Ready }

        stick.button("button_down", 6) // no speech model in use yet
        shown("请先在模型管理中配置语音模型（Volcengine 或 PhoneLlama）")
        stick.button("button_up", 6)
        // The key matches AsrServerStub's default; any other key gets error frames for every
        // event.
        runBlocking { db.speechModelDao().insert(SpeechModel(0, "edge", "phonellama", "local-dev-key", "res", "", asr.url, true)) }

        stick.button("button_down", 7)
        shown("录音中...")
        // 1920 bytes are 960 PCM16 samples: the first is 1000, the rest 0.
        val pcm = ByteBuffer.allocate(1920).order(ByteOrder.LITTLE_ENDIAN).putShort(0, 1000).array()
        for (seq in 0 until 16) { stick.sendAudio(7, seq, 1, pcm); Thread.sleep(60); rule.waitForIdle() }
        // Every chunk has reached the stub (event 200 sixteen times) before the session is
        // finished, so the final text covers all the audio.
        rule.waitUntil(10_000) { asr.events.count { it == 200 } == 16 }
        stick.sendAudio(7, 16, 2, ByteArray(0))
        stick.button("button_up", 7)
        rule.waitUntil(15_000) { receiver.typed.size == 2 }
        // 16 × 1920 = 30720 bytes; at the stub's 32 bytes per ms that is 960 ms, peak 1000. The
        // text is followed by the enter key.
        assertEquals(listOf("960ms peak1000", "enter"), receiver.typed)
        // 1 and 100 are the stub's StartConnection and StartSession events.
        assertEquals(listOf(1, 100), asr.events.take(2)) // the first press opened no ASR session
    }
}
