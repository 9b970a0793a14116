// TEMPORARY (sms part): see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.ui.screens

import com.peldetra.meetingtranscription.data.db.SmsForwardRule

class SelectorLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = if (kind == 17) (p1 as SmsForwardRule).id else Unit
    companion object {
        @JvmField val defaultNavigation = SelectorLambda(9)
        @JvmField val smsRuleKey = SelectorLambda(17)
    }
}
