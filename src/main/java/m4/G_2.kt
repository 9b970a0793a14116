package m4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Flow helper: drops repeated values. */
object G_2 {
    @JvmStatic
    fun <T> f(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
