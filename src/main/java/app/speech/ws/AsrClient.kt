/*
 * Runs one streaming speech-recognition session over an OkHttp WebSocket. startSession closes any
 * earlier session, resets the shared fields under the mutex, opens the socket with auth headers,
 * and then suspends on readySignal. sendAudio sends audio chunks as frames once readySignal is
 * complete and queues them before that. finishSession sends one frame with event 102 per session,
 * and close sends a cancel frame before it closes the socket. sendAudio, finishSession and
 * startSession change state while holding the mutex, but close takes no lock itself.
 */
package app.speech.ws

import android.util.Log
import app.speech.protocol.encodeFrame
import app.speech.protocol.toJsonString
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString

class AsrClient(
    private val apiKey: String,
    internal val resourceId: String,
    internal val params: ArrayList<Any?>,
    private val wsUrl: String,
) {
    var onPartial: AsrCallback? = null
    var onFinal: AsrCallback? = null
    var onError: AsrCallback? = null
    /** Partial text (450/451). */
    var partialListener: ((AsrClient, String) -> Unit)? = null
    /** Utterance text (459, isFinal false) and the final text (152, isFinal true). */
    var messageListener: ((AsrClient, String, Boolean) -> Unit)? = null
    /**
     * This is an alias for onError, so reading or writing either one reaches the same field.
     */
    var errorListener: AsrCallback?
        get() = onError
        set(value) { onError = value }

    /**
     * The hotwords are copied into a new ArrayList that becomes params, which is serialized into
     * the payload of the event 102 and event 101 frames.
     */
    constructor(apiKey: String, resourceId: String, hotwords: List<String>, endpoint: String) :
        this(apiKey, resourceId, ArrayList<Any?>(hotwords), endpoint)
    /**
     * This is set once in init, to 3 seconds for loopback URLs and 10 otherwise, and is also
     * printed in the startSession log.
     */
    private val handshakeTimeoutSeconds: Long
    private val httpClient: OkHttpClient
    private val mutex = Mutex()
    /**
     * Holds chunks that arrive before readySignal completes, in arrival order. Both startSession
     * and close clear it.
     */
    internal val pendingAudio = mutableListOf<ByteArray>()
    /**
     * Becomes true once finishSession has run, which blocks any later call. Only startSession
     * resets it.
     */
    private var started = false
    internal var sessionKey: String? = null
    internal var socket: WebSocket? = null
    /**
     * startSession awaits this, and close completes it with false. sendAudio counts any completion
     * as ready.
     */
    internal var readySignal: CompletableDeferred<Boolean>? = null
    internal var partialText = ""
    /**
     * close sets this and startSession clears it. While it is set, sendAudio and finishSession
     * return without sending.
     */
    internal val closed = AtomicBoolean(false)

    init {
        val lowerUrl = wsUrl.lowercase()
        // Local endpoints get a shorter connect timeout
        handshakeTimeoutSeconds = if (
            lowerUrl.startsWith("ws://127.0.0.1") ||
            lowerUrl.startsWith("ws://localhost") ||
            lowerUrl.startsWith("wss://127.0.0.1") ||
            lowerUrl.startsWith("wss://localhost")
        ) 3L else 10L
        httpClient = OkHttpClient.Builder()
            .apply {
                connectTimeout(handshakeTimeoutSeconds, TimeUnit.SECONDS)
                readTimeout(30L, TimeUnit.SECONDS)
                writeTimeout(10L, TimeUnit.SECONDS)
            }
            .build()
    }

    suspend fun startSession(newSessionKey: String): Boolean {
        mutex.withLock {
            // close runs inside the lock, so the old socket gets its cancel frame and the old
            // queue is dropped before the new session key is stored.
            close()
            this.sessionKey = newSessionKey
            this.partialText = ""
            this.closed.set(false)
            this.started = false
            this.pendingAudio.clear()
            // Each session gets a fresh deferred, because close has already completed the previous
            // one with false.
            this.readySignal = CompletableDeferred()
        }

        val reqBuilder = Request.Builder()
            .url(wsUrl)
            .addHeader("X-Api-Key", apiKey)
            .addHeader("X-Api-Resource-Id", resourceId)
            .addHeader("X-Api-Request-Id", UUID.randomUUID().toString())
            .addHeader("X-Api-Sequence", "-1")

        Log.d("CalsaRoAsrClient", "startSession endpoint=$wsUrl timeout=${handshakeTimeoutSeconds}s")
        // The socket is opened outside the lock, and SpeechWsListener receives this client.
        val ws = httpClient.newWebSocket(reqBuilder.build(), SpeechWsListener(this, 0))
        mutex.withLock {
            socket = ws
        }

        return try {
            // This returns false when readySignal is null or completes with false. It also returns
            // false when await throws any exception, including cancellation, which is logged here.
            readySignal?.await() ?: false
        } catch (e: Exception) {
            Log.e("CalsaRoAsrClient", "startSession failed", e)
            false
        }
    }

    suspend fun finishSend() = finishSession()

    suspend fun finishSession() {
        mutex.withLock {
            // A second call in the same session returns here, so each session sends at most one
            // event 102 frame.
            if (closed.get() || started) return
            // The flag is set before the null checks, so a missing socket or session key still
            // blocks later calls until the next startSession.
            started = true
            val ws = socket ?: return
            val session = sessionKey ?: return
            val payload = toJsonString(resourceId, params).toByteArray(Charsets.UTF_8)
            val frame = encodeFrame(
                messageType = 1,
                eventId = 102,
                sessionId = session,
                sequence = 1,
                payload = payload,
            )
            ws.send(ByteString.of(*frame))
        }
    }

    /**
     * Audio that arrives before readySignal completes is only queued in pendingAudio; this method
     * does not send that queue, SpeechWsListener does once the session is ready (event 150).
     */
    suspend fun sendAudio(audio: ByteArray) {
        mutex.withLock {
            // After close, chunks are dropped rather than queued.
            if (closed.get()) return
            // Audio is buffered until the session is ready
            val ready = readySignal?.isCompleted == true
            if (!ready) {
                // This only queues the chunk; this method never flushes the queue.
                pendingAudio.add(audio)
                return
            }
            val ws = socket ?: return
            val session = sessionKey ?: return
            // Each chunk goes out as its own frame with message type 2, event 200 and sequence 0.
            val frame = encodeFrame(
                messageType = 2,
                eventId = 200,
                sessionId = session,
                sequence = 0,
                payload = audio,
            )
            ws.send(ByteString.of(*frame))
        }
    }

    fun close() {
        // Setting this first makes any sendAudio or finishSession call that gets the lock
        // afterwards return early.
        closed.set(true)
        socket?.let { ws ->
            // Tell the server the session is cancelled before closing the socket
            sessionKey?.takeIf { it.isNotEmpty() }?.let { session ->
                try {
                    val payload = toJsonString(resourceId, params).toByteArray(Charsets.UTF_8)
                    val frame = encodeFrame(
                        messageType = 1,
                        eventId = 101,
                        sessionId = session,
                        sequence = 1,
                        payload = payload,
                    )
                    ws.send(ByteString.of(*frame))
                } catch (_: Exception) {
                }
            }
            // Send and close failures are swallowed so that the fields below are still reset.
            try {
                ws.close(1000, "cancelled")
            } catch (_: Exception) {
            }
        }
        // This reset runs even when there was no socket.
        socket = null
        sessionKey = null
        pendingAudio.clear()
        // Any startSession waiting on this deferred wakes up and returns false. If the deferred is
        // already complete, this call does nothing.
        readySignal?.complete(false)
        readySignal = null
    }
}
