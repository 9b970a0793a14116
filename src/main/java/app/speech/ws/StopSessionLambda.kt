/*
 * Ends a recognition session by retrying a pending connection, flushing buffered audio and waiting
 * for the committed text. If ASR never started, it restores the prior state with a reason instead.
 * Any exception cancels the session.
 */
package app.speech.ws

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CalsaRoAsrController.stopSession() {
        try {
            if (!asrStarted) {
                // Waits for any in-flight connect, so asrStarted shows its outcome before
                // retrying.
                connectJob?.join()
                if (!asrStarted && audioPacketCount > 0) {
                    Log.d("CalsaRoAsrCtrl", "retry ASR start on finalize, pending=${bufferedAudio.size}")
                    connectAsr()
                }
            }

            val payload = audioMuxer.drain()
            if (asrStarted) {
                asrClient?.sendAudio(payload)
                pendingCommit = true
                asrClient?.finishSession()
                // Waits up to 5 seconds for a result delivered through commitJob. On timeout the
                // result is null, so the current transcript is committed.
                val committed = withTimeoutOrNull(5_000) {
                    CompletableDeferred<String>().also { commitJob = it }.await()
                }
                commitSession(committed ?: transcript)
            } else {
                // Chooses the reason: no audio packets, no recorded failure, or a failed
                // connection with a provider-specific hint.
                val reason = when {
                    audioPacketCount == 0 -> "未收到音频数据"
                    !asrFailed -> "未识别到内容"
                    else -> {
                        val m = modelProvider()
                        if (m?.provider == "phonellama") "ASR 连接失败，请确认 PhoneLlama 已启动（Edge Server 8889）" else "ASR 连接失败"
                    }
                }
                restoreSnapshot(reason)
            }
        } catch (e: Exception) {
            Log.e("CalsaRoAsrCtrl", "stopSession failed", e)
            cancelSession("识别失败")
        }
    }
