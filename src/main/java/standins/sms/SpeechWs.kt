// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.speech.ws

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

class CalsaRoAsrController { var jobs: List<Job> = emptyList(); val coroutineScope: CoroutineScope = MainScope() }
class ServiceStartLambda(c: Any, extra: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
class ServiceRestartLambda(c: Any, extra: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
class ServiceStopLambda(c: Any, extra: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
