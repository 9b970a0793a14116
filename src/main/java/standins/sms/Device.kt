// TEMPORARY (sms part): see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.calsaro.device

import app.calsaro.CalsaRoConnector

class DeviceCallback(kind: Int, state: Any, connector: CalsaRoConnector) : () -> Unit { override fun invoke() {} }
