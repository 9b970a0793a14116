package app.speech.ws

import app.calsaro.AudioEvent
import app.calsaro.StateEvent
import kotlinx.coroutines.flow.FlowCollector

/** Hands bridge events to the controller: kind 0 button (state) events, kind 1 audio packets. */
class BridgeEventCollector(private val outer: CalsaRoAsrController, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0 casts to StateEvent. Every other kind is treated as audio.
            0 -> outer.onButtonEvent(value as StateEvent)
            else -> (value as AudioEvent).let { outer.onAudioPacket(it.deviceId, it.packet) }
        }
    }
}
