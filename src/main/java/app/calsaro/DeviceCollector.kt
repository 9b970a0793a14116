package app.calsaro

import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.flow.FlowCollector

/** Flow collector whose handling of each value is chosen by [kind]. */
internal class DeviceCollector(
    private val owner: Any,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Each value is cast to the type its kind expects, so a value of another type fails with a
     * ClassCastException rather than being skipped.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (owner as CalsaRoConnector)
                .availability
                .onEvent(value as DeviceEvent)

            1 -> matchDevice(value as Pair<String, String>?)

            else -> {
                // Maps the device row to its (id, address) pair for the downstream collector.
                val default = value as CalsaRoDevice?
                (owner as FlowCollector<Any?>).emit(
                    default?.let { Pair(it.deviceId, it.bleAddress) },
                )
            }
        }
    }

    /**
     * Connects unless the connector is stopped; a null target, an unknown id or a row whose
     * stored address differs from the pair ends without connecting.
     */
    suspend fun matchDevice(scanTarget: Pair<String, String>?) {
        val connector = owner as CalsaRoConnector
        if (connector.stopped || scanTarget == null) return
        val (deviceId, address) = scanTarget
        val row = connector.repository.deviceDao.findById(deviceId) ?: return
        // Guards against a stale pair whose address no longer matches the stored row for that id.
        if (row.bleAddress != address) return
        connector.ensureConnected(row)
    }
}
