package app.device

import app.calsaro.DeviceCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The default-device flow mapped to (deviceId, bleAddress) pairs by DeviceCollector's mapping kind. */
@Suppress("FunctionName")
internal fun TaskDispatcher(upstream: Flow<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int): Flow<Any?> =
    flow { upstream.collect(DeviceCollector(this, 2)) }
