// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.ui.screens

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.SmsForwardRule

interface ResetCallback { fun invoke() }
class ScreenButtonLambda(private val id: Int, private val ctx: MutableState<*>) {
    @Composable fun Content() { ExposedDropdownMenuDefaults.TrailingIcon(expanded = ctx.value as Boolean) }
}
class SelectorLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = if (kind == 17) (p1 as SmsForwardRule).id else Unit
    companion object {
        @JvmField val defaultNavigation = SelectorLambda(9)
        @JvmField val smsRuleKey = SelectorLambda(17)
    }
}
