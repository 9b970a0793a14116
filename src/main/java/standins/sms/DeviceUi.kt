// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.calsaro.ui

import androidx.compose.runtime.Composable
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import kotlinx.coroutines.CoroutineScope

class DeviceActionHandler(scope: CoroutineScope, repository: CalsaRoRepository, device: Any, kind: Int) : () -> Unit { override fun invoke() {} }
class DeviceActionLambda(connector: CalsaRoConnector, device: Any, kind: Int) : () -> Unit { override fun invoke() {} }
@Composable fun DeviceListItem(device: Any, runtimeInfo: Any?, connector: Any, actions: Any, onDeviceSelection: Any) {}
@Composable fun DefaultDeviceCard(device: Any?, runtime: Any?, callback: Any) {}

class ScannedDeviceTask(vararg args: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
