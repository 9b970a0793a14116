/*
 * Sets inclusive on a popUpTo builder; its shared instance lets kind 0 navigation pop the start
 * destination itself.
 */
package app.navigation

import androidx.navigation.PopUpToBuilder
import kotlin.jvm.internal.Lambda

class PopUpToInclusive(arity: Int) : Lambda<Unit>(arity), (PopUpToBuilder) -> Unit {
    companion object {
        val instance = PopUpToInclusive(1)
    }

    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
