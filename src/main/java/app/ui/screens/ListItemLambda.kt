package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda
import ui.avatar.AvatarListItem

/**
 * List callbacks over [list]; [kind] picks the callback. R is what the call site expects back
 * (Unit for a LazyColumn content block).
 */
@Suppress("UNCHECKED_CAST")
class ListItemLambda<R>(private val list: List<*>, private val kind: Int) : Lambda<R>(1), (Any?) -> R {
    override fun invoke(p1: Any?): R = when (kind) {
        // The avatar conversation: one row per message.
        // The SMS rule rows: keys (kind 8) and content types (kind 9).
        8 -> SelectorLambda.smsRuleKey(list[p1 as Int])!!
        // Every SMS rule row reports the same content type, so the lazy list can reuse any rule
        // row's layout for another.
        9 -> "sms_rule"
        // Here p1 must be the LazyListScope. One item is added per list entry, in list order.
        18 -> (p1 as LazyListScope).items(list.size) { (list[it] as AvatarListItem).Content() }
        else -> Unit
    } as R
}
