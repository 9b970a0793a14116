// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.profile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class VersionCheckLambda(context: Any, version: String, a: MutableState<*>, b: MutableState<*>, c: MutableState<*>, d: MutableState<*>) {
    suspend fun invoke(scope: CoroutineScope) {}
}
