/*
 * Provides five shared do-nothing callbacks. The companion instances differ only in caseIndex, and
 * every branch of invoke returns Unit, so calling any of them has no effect.
 */
package app.ui.screens

import kotlin.jvm.internal.Lambda

class NoOpLambda(arity: Int, val caseIndex: Int) : Lambda<Unit>(arity), Function0<Unit> {

    companion object{
        @JvmField val EMPTY = NoOpLambda(0, 0)
        @JvmField val NONE = NoOpLambda(0, 1)
        @JvmField val INSTANCE = NoOpLambda(0, 2)
        @JvmField val FN = NoOpLambda(0, 3)
        @JvmField val IGNORE = NoOpLambda(0, 4)
    }

    override fun invoke() {
        when (caseIndex) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            else -> Unit
        }
    }
}
