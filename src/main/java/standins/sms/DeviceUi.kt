// TEMPORARY (sms part): see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.calsaro.ui

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

@Composable fun DeviceListItem(device: Any, runtimeInfo: Any?, connector: Any, actions: Any, onDeviceSelection: Any) {}
@Composable fun DefaultDeviceCard(device: Any?, runtime: Any?, callback: Any) {}

class ScannedDeviceTask(vararg args: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
