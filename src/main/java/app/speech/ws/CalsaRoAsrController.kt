/*
 * Runs push-button voice input for a paired device: button events start, stop or cancel a session,
 * audio packets are decoded to PCM and streamed to a speech recognizer, and the final text is
 * written into the shared input state. A session moves Idle → Recording → Finalizing → Idle, and
 * this phase, held under one mutex, decides what each button or audio event does. Audio is
 * buffered until about 500 ms has been captured and the recognizer connection is up, then flushed
 * in order. Finalizing waits up to five seconds for a final result before committing. Cancel and
 * error paths put the user's earlier input text back.
 */
package app.speech.ws

import android.util.Log
import app.calsaro.AudioPacket
import app.calsaro.EventBridge
import app.calsaro.StateEvent
import app.calsaro.CalsaRoConnector
import app.util.CommonUtils
import com.peldetra.meetingtranscription.data.db.SpeechModel
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import transmission.DirectInputState
import java.util.UUID

/**
 * Every public entry point first checks the device from deviceProvider, so events from any other
 * device id are ignored.
 */
class CalsaRoAsrController(
    private val scope: CoroutineScope,
    private val directInputState: DirectInputState,
    internal val eventBridge: EventBridge,
    private val connectionManager: CalsaRoConnector,
    private val deviceProvider: suspend () -> CalsaRoDevice?,
    internal val modelProvider: suspend () -> SpeechModel?,
    private val onStatus: suspend (String) -> Unit,
) {
    /**
     * Guards phase, the session ids and the buffer/client handoff; no suspend call into providers
     * or the network is made while it is held.
     */
    private val mutex = Mutex()

    /**
     * Read under the mutex by both event handlers, and re-checked by startSession, stopSession and
     * commitSession because a suspend call can fall between reading and acting.
     */
    private var phase: SessionPhase = SessionPhase.Idle
    /** 当前输入会话是否由本控制器发起 */
    private var sessionActive = false
    /**
     * Set by the first accepted audio packet of a session; later packets with another sessionId
     * are dropped.
     */
    private var activeSessionId: Int? = null
    /**
     * Session id parsed from the button event, used only to log when the audio stream reports a
     * different one.
     */
    private var buttonSessionId: Int? = null

    internal var asrClient: AsrStream? = null
    /**
     * Carries decoder state between packets; every reset path clears hasHeldByte, heldByte and
     * decodedBytes so a new session starts clean.
     */
    internal val audioMuxer = PcmDecoder()
    /**
     * Each packet is counted as 60 ms of audio, so this also measures captured time.
     */
    internal var audioPacketCount = 0
    /** 累积 ≥500ms 后连接 ASR，再 flush BLE 音频 */
    internal var asrStarted = false
    /**
     * Overwritten with each recognizer message, so it always holds the latest partial or final
     * text.
     */
    internal var transcript: String = ""

    private var recordingStartMillis: Long = 0L
    internal var pendingCommit: Boolean = false
    private var finalizeJob: Job? = null
    private var asrJob: Job? = null
    /**
     * Completed with the final text by the recognizer listener, or with "" on cancel, to release
     * finalizeAndCommit.
     */
    internal var commitJob: CompletableDeferred<String>? = null
    /**
     * Set on connect failure or recognizer error; cleared by startSession and cancelSession.
     */
    internal var asrFailed = false
    /**
     * Input text taken when a session starts, put back by cancelSession and restoreSnapshot but
     * not by commitSession.
     */
    private var savedInputText: String = ""
    /**
     * Caps session-mismatch warnings at three per session, so a stray stream does not flood the
     * log.
     */
    private var mismatchLogCount = 0
    private var tags: List<String> = emptyList()
    /**
     * PCM captured before the recognizer is connected, in arrival order.
     */
    internal val bufferedAudio = mutableListOf<ByteArray>()
    /** Collector jobs started for this controller (CallbackLambda kind 4). */
    var jobs: List<Job> = emptyList()
    /**
     * Read-only views that expose the scope, connect job and status callback to code outside the
     * class.
     */
    val coroutineScope: CoroutineScope get() = scope
    internal val connectJob: Job? get() = asrJob
    internal val configSource: suspend (String) -> Unit get() = onStatus

    suspend fun onButtonEvent(event: StateEvent) {
        val device = deviceProvider() ?: return
        if (event.deviceId != device.deviceId) return

        val json = event.json
        val button = CommonUtils.extractJsonString(json, "button")
        // Pulls the digits after "session_id" straight from the raw JSON, e.g. "session_id": 42
        // gives 42; a missing or non-numeric value gives null.
        val bleSessionId = Regex("""\"session_id\"\s*:\s*(\d+)""")
            .find(json)
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()

        val mode = device.interactionMode
        // Phase is sampled once and the lock released before acting; the called methods check it
        // again under the lock.
        val currentPhase = mutex.withLock { phase }
        when (event.event) {
            "button_click" -> {
                when {
                    // The secondary button cancels in either interaction mode, on click as well as
                    // on button_down.
                    button == "secondary" -> cancelSession("已取消")
                    button == "primary" && mode == "click_to_talk" -> {
                        when (currentPhase) {
                            SessionPhase.Idle -> startSession(bleSessionId)
                            SessionPhase.Recording -> stopSession("button_click")
                            // A primary click while finalizing starts nothing; it re-sends the
                            // "thinking" state with the current transcript.
                            SessionPhase.Finalizing -> {
                                Log.d("CalsaRoAsrCtrl", "ignore primary click while finalizing")
                                connectionManager.sendControlState("thinking", transcript)
                            }
                        }
                    }
                }
            }
            "button_down" -> {
                when {
                    button == "secondary" -> cancelSession("已取消")
                    // In hold-to-talk mode button_down starts a session only from Idle, and
                    // button_up stops it only while Recording.
                    button == "primary" && mode == "hold_to_talk" && currentPhase == SessionPhase.Idle -> {
                        startSession(bleSessionId)
                    }
                }
            }
            "button_up" -> {
                if (button == "primary" && mode == "hold_to_talk" && currentPhase == SessionPhase.Recording) {
                    stopSession("button_up")
                }
            }
        }
    }

    suspend fun onAudioPacket(deviceId: String, packet: AudioPacket) {
        val device = deviceProvider() ?: return
        if (deviceId != device.deviceId) return
        val currentPhase = mutex.withLock { phase }
        // Audio is ignored when Idle; Finalizing is let through only so a FLAG_END packet can be
        // seen.
        if (currentPhase != SessionPhase.Recording && currentPhase != SessionPhase.Finalizing) return

        // FLAG_END 且无音频数据：设备端结束录音
        if ((packet.flags and 2) != 0 && packet.payload.isEmpty()) {
            // An end marker while recording stops the session as if the button had been released,
            // covering a lost button_up or click.
            if (currentPhase == SessionPhase.Recording) {
                Log.d("CalsaRoAsrCtrl", "audio FLAG_END while recording, stop as fallback")
                stopSession("audio_end")
            } else {
                Log.d("CalsaRoAsrCtrl", "audio FLAG_END while finalizing, ignore")
            }
            return
        }

        if (currentPhase != SessionPhase.Recording || packet.payload.isEmpty()) return

        // Session binding: first packet per button session locks activeSessionId
        mutex.withLock {
            val bound = activeSessionId
            // Packets from another session are dropped, so a late stream from an earlier press
            // cannot feed the current transcript.
            if (bound != null && packet.sessionId != bound) {
                if (++mismatchLogCount <= 3) {
                    Log.w(
                        "CalsaRoAsrCtrl",
                        "drop audio session mismatch: packet=${packet.sessionId} active=$activeSessionId",
                    )
                }
                return
            }
            if (activeSessionId == null) {
                activeSessionId = packet.sessionId
                // When the button and audio session ids disagree, the audio id wins and binds the
                // session.
                if (buttonSessionId != null && buttonSessionId != packet.sessionId) {
                    Log.w(
                        "CalsaRoAsrCtrl",
                        "audio session ${packet.sessionId} differs from button session $buttonSessionId, using audio",
                    )
                } else {
                    Log.d("CalsaRoAsrCtrl", "audio session bound from packet: ${packet.sessionId}")
                }
            }
        }

        if (audioPacketCount == 0) {
            Log.d(
                "CalsaRoAsrCtrl",
                "first audio packet seq=${packet.seq} len=${packet.payload.size}",
            )
        }

        val pcm = try {
            audioMuxer.append(packet.payload)
        } catch (e: Exception) {
            Log.e("CalsaRoAsrCtrl", "muxer append failed", e)
            // A packet that fails to decode is skipped without being counted, so it adds nothing
            // to captured time.
            return
        }
        audioPacketCount++
        val capturedMillis = audioPacketCount * 60L
        // At 60 ms per packet the 9th packet (540 ms) is the first to reach 500 ms and launch
        // connectAsr; the isActive check stops a second launch while a connect is still running.
        if (!asrStarted && capturedMillis >= 500 && asrJob?.isActive != true) {
            asrJob = scope.launch { connectAsr() }
        }
        // Until the connection is up, PCM is kept in bufferedAudio so the speech captured before
        // the connection is not lost. The lock keeps this from running while connectAsr flushes it.
        mutex.withLock {
            if (asrStarted) {
                asrClient?.sendAudio(pcm)
            } else {
                bufferedAudio.add(pcm)
            }
        }
    }

    suspend fun startSession(bleSessionId: Int?) {
        val shouldStart = mutex.withLock {
            // Returning from inside withLock also skips the rest of startSession when a session is
            // already running.
            if (phase != SessionPhase.Idle) {
                Log.d("CalsaRoAsrCtrl", "startSession ignored, phase=$phase")
                return
            }
            // If smart input is on but this controller did not start it, another input is in
            // progress and the user is told to finish it first.
            if (directInputState.smartEnabled && !sessionActive) {
                notifyStatus("请先完成当前输入")
                false
            } else {
                true
            }
        }
        if (!shouldStart) return

        // 先校验模型（未配置不进 smartEnabled）
        val model = modelProvider()
        if (model == null) {
            notifyStatus("请先在模型管理中配置语音模型（Volcengine 或 PhoneLlama）")
            return
        }
        val provider = model.provider
        val okProvider = when (provider) {
            "volcengine" -> true
            "phonellama" -> true
            else -> false
        }
        if (!okProvider) {
            notifyStatus("请先在模型管理中配置语音模型（Volcengine 或 PhoneLlama）")
            return
        }
        // Only the cloud provider needs a non-blank API key here; the other provider gets a
        // default key in connectAsr.
        if (provider == "volcengine" && model.apiKey.isBlank()) {
            notifyStatus("语音模型 API Key 未配置")
            return
        }

        // Stops a finalize still running from the previous session before the new one resets the
        // shared fields.
        finalizeJob?.cancel()
        finalizeJob = null

        mutex.withLock {
            // Re-checked because the provider calls above suspended and another start may have won
            // in the meantime.
            if (phase != SessionPhase.Idle) return
            phase = SessionPhase.Recording
            sessionActive = true
            savedInputText = directInputState.inputText
            // The user's text is saved and cleared so recognized text replaces it; cancel or error
            // restores the saved copy.
            directInputState.inputText = ""
            directInputState.smartEnabled = true
            buttonSessionId = bleSessionId
            activeSessionId = null
            audioPacketCount = 0
            asrStarted = false
            transcript = ""
            pendingCommit = false
            recordingStartMillis = System.currentTimeMillis()
            audioMuxer.hasHeldByte = false
            audioMuxer.heldByte = 0
            audioMuxer.decodedBytes = 0L
            bufferedAudio.clear()
            commitJob = null
            asrFailed = false
            mismatchLogCount = 0
            // Any earlier connect job and recognizer client are dropped so nothing from a previous
            // session can set asrStarted or send audio.
            asrJob?.cancel()
            asrJob = null
            asrClient?.close()
            asrClient = null
        }
        connectionManager.sendControlState("recording", "")
        notifyStatus("录音中...")
        Log.d("CalsaRoAsrCtrl", "session started bleSessionId=$bleSessionId")
    }

    internal suspend fun connectAsr() {
        // Returns early if already connected or if the session left Recording before this job ran.
        if (asrStarted) return
        val shouldConnect = mutex.withLock { phase == SessionPhase.Recording }
        if (!shouldConnect) return

        val model = modelProvider() ?: return
        val provider = model.provider
        // A null key or endpoint means an unsupported provider and ends the attempt without a
        // status; the session records with no recognizer and commits whatever transcript holds.
        val apiKey: String? = when (provider) {
            "volcengine" -> model.apiKey.trim().takeIf { it.isNotEmpty() }
            "phonellama" -> model.apiKey.trim().ifBlank { "local-dev-key" }
            else -> null
        }
        if (apiKey == null) return
        val endpoint = when (provider) {
            "volcengine" -> "wss://openspeech.bytedance.com/api/v3/sauc/bigmodel_async"
            "phonellama" -> model.cloudUrl.trim().ifBlank { "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async" }
            else -> null
        }
        if (endpoint == null) return

        Log.d("CalsaRoAsrCtrl", "connecting ASR provider=$provider endpoint=$endpoint")

        val hotwords = model.hotwords
            .split(',', ';', '\n')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        val client = AsrStream(
            apiKey = apiKey,
            resourceId = model.resourceId,
            hotwords = hotwords,
            endpoint = endpoint,
        )
        client.partialListener = { _, _ -> }
        client.messageListener = { _, text, isFinal ->
            transcript = text
            if (isFinal) commitJob?.complete(text)
        }
        client.errorListener = { msg ->
            if (phase == SessionPhase.Recording || phase == SessionPhase.Finalizing) {
                asrFailed = true
                connectionManager.sendControlState("error", "识别失败")
                scope.launch {
                    restoreSnapshot(
                        if (provider == "phonellama") "ASR 服务错误：$msg（确认 Edge Server 8889 已启动）" else "ASR 错误：$msg",
                    )
                }
            }
        }

        val sid = UUID.randomUUID().toString()
        // client.startSession is given a fresh random id for each connection.
        val ok = client.startSession(sid)
        if (!ok) {
            client.close()
            asrFailed = true
            notifyStatus(
                if (provider == "phonellama") {
                    "ASR 连接失败，请确认 PhoneLlama 已启动（Edge Server 8889）"
                } else {
                    "ASR 连接失败"
                },
            )
            return
        }

        mutex.withLock {
            // The session may have been cancelled or committed while connecting; the new client is
            // then closed and never installed.
            if (phase != SessionPhase.Recording && phase != SessionPhase.Finalizing) {
                client.close()
                return
            }
            asrClient = client
            asrStarted = true
            // The buffer is flushed under the same lock that sets asrStarted, so packets arriving
            // from then on go straight to the client, after the buffered ones.
            bufferedAudio.forEach { client.sendAudio(it) }
            bufferedAudio.clear()
        }
        Log.d("CalsaRoAsrCtrl", "ASR started sessionId=$sid endpoint=$endpoint")
    }

    suspend fun stopSession(reason: String) {
        val shouldFinalize = mutex.withLock {
            if (phase != SessionPhase.Recording) {
                Log.d("CalsaRoAsrCtrl", "stopSession ignored, phase=$phase reason=$reason")
                return
            }
            val duration = System.currentTimeMillis() - recordingStartMillis
            // A press shorter than 500 ms is cancelled instead of sent for recognition, and the
            // saved input comes back.
            if (duration < 500) {
                false
            } else {
                phase = SessionPhase.Finalizing
                true
            }
        }
        if (!shouldFinalize) {
            cancelSession("录音过短")
            return
        }

        connectionManager.sendControlState("thinking", transcript)
        notifyStatus("识别中...")
        Log.d(
            "CalsaRoAsrCtrl",
            "session finalizing reason=$reason textLen=${transcript.length} audioPackets=$audioPacketCount asrStarted=$asrStarted",
        )

        finalizeJob?.cancel()
        // Finalizing runs in its own job so the button handler returns at once; cancelSession and
        // startSession cancel this job.
        finalizeJob = scope.launch { finalizeAndCommit() }
    }

    private suspend fun finalizeAndCommit() {
        val result = CompletableDeferred<String>()
        mutex.withLock {
            // The deferred is installed before finishSend, so a final result that arrives at once
            // still finds it.
            commitJob = result
            pendingCommit = true
        }
        asrClient?.finishSend()

        val finalText = if (asrStarted) {
            // With a live recognizer it waits up to 5 s for the final text, then falls back to the
            // last partial; if no connection was made, the transcript is used as it stands.
            withTimeoutOrNull(5_000) { result.await() } ?: transcript
        } else {
            transcript
        }

        commitSession(finalText)
    }

    internal suspend fun commitSession(text: String) {
        mutex.withLock {
            // A session already cancelled or restored is back at Idle, so a late commit changes
            // nothing.
            if (phase != SessionPhase.Finalizing && phase != SessionPhase.Recording) return
            // Committed text replaces the input, even when empty, and smart input is switched off.
            directInputState.inputText = text
            directInputState.smartEnabled = false
            sessionActive = false
            phase = SessionPhase.Idle
            activeSessionId = null
            buttonSessionId = null
            pendingCommit = false
        }

        asrClient?.close()
        asrClient = null
        asrStarted = false

        connectionManager.sendControlState("ready", "")
        // Status depends only on whether the final text is empty.
        notifyStatus(if (text.isNotEmpty()) "就绪" else "未识别到内容")
        Log.d("CalsaRoAsrCtrl", "session committed textLen=${text.length}")
    }

    suspend fun cancelSession(reason: String) {
        // Proceeds when a session is running or this controller still owns input; otherwise a
        // second cancel does nothing.
        val idle = mutex.withLock { phase != SessionPhase.Idle || sessionActive }
        if (!idle) return

        finalizeJob?.cancel()
        finalizeJob = null

        mutex.withLock {
            directInputState.inputText = savedInputText
            directInputState.smartEnabled = false
            sessionActive = false
            phase = SessionPhase.Idle
            activeSessionId = null
            buttonSessionId = null
            audioPacketCount = 0
            asrStarted = false
            transcript = ""
            pendingCommit = false
            // Completes any pending deferred with "" so nothing stays suspended on it.
            commitJob?.complete("")
            commitJob = null
            asrFailed = false
            mismatchLogCount = 0
            asrJob?.cancel()
            asrJob = null
        }

        asrClient?.close()
        asrClient = null
        asrStarted = false
        audioMuxer.hasHeldByte = false
        audioMuxer.heldByte = 0
        audioMuxer.decodedBytes = 0L
        bufferedAudio.clear()

        connectionManager.sendControlState("ready", "")
        notifyStatus(reason)
        Log.d("CalsaRoAsrCtrl", "session cancelled: $reason")
    }

    /**
     * Called from the recognizer error listener; it resets the same fields as cancelSession but
     * leaves finalizeJob, asrJob and commitJob alone, and a later commitSession returns early
     * because phase is Idle.
     */
    internal suspend fun restoreSnapshot(reason: String) {
        mutex.withLock {
            directInputState.inputText = savedInputText
            directInputState.smartEnabled = false
            sessionActive = false
            phase = SessionPhase.Idle
            activeSessionId = null
            buttonSessionId = null
            audioPacketCount = 0
            asrStarted = false
            transcript = ""
            pendingCommit = false
        }
        asrClient?.close()
        asrClient = null
        asrStarted = false
        audioMuxer.hasHeldByte = false
        audioMuxer.heldByte = 0
        audioMuxer.decodedBytes = 0L
        bufferedAudio.clear()
        connectionManager.sendControlState("ready", "")
        notifyStatus(reason)
        Log.d("CalsaRoAsrCtrl", "session restored snapshot: $reason")
    }

    /**
     * Launches the callback in scope so callers, including ones holding the mutex, never suspend
     * on it.
     */
    fun notifyStatus(text: String) {
        scope.launch {
            onStatus(text)
        }
    }
}
