/*
 * Bundles a set of no-argument click handlers into one class. The caseIndex fixed at construction
 * picks which branch invoke runs, and each branch reads or writes the two MutableState holders
 * passed in. The values the states hold differ by case (Boolean, String, List, Set, Int?), so the
 * caller must pass states whose current values match the casts of the chosen case.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.recording.ui.ItemSpec
import app.recording.ui.readBooleanState
import kotlin.jvm.internal.Lambda

/**
 * 按 caseIndex 更新两个状态
 */
class ClickActionLambda(
    val caseIndex: Int,
    val isHelperExpanded: MutableState<Any?>,
    val messages: MutableState<Any?>
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Each call runs only the branch for caseIndex; if a state holds a value that does not fit
     * that branch's cast, including null for a non-nullable cast, the call throws at runtime.
     */
    override operator fun invoke() {
        when (caseIndex) {
            // Cases 0, 1 and 2 behave the same: the first state becomes false and the second is
            // cleared to null.
            0 -> {
                isHelperExpanded.value = false
                messages.value = null
            }
            1 -> {
                isHelperExpanded.value = false
                messages.value = null
            }
            2 -> {
                isHelperExpanded.value = false
                messages.value = null
            }
            3 -> {
                // Only a non-empty string fills the second state; an empty string leaves it
                // unchanged.
                if ((isHelperExpanded.value as String).length > 0) {
                    // Replaces whatever the second state held with a new three-item list of
                    // ItemSpec numbered 1 to 3.
                    messages.value = listOf(elements =
                        arrayOf(
                            ItemSpec(1,
                                "MK057\u6b3e\u65e0\u8896\u4e0a\u8863:\u524d\u7247\u7f1d\u5236\u5b8c\u6210 450 \u4ef6,\u540e\u7247\u6574\u70eb\u5df2\u4ea4\u4ed8\u3002"),
                            ItemSpec(2,
                                "Norvia \u8fde\u8863\u88d9:\u62c9\u94fe\u8f85\u6599\u5230\u8d27,\u9996\u4ef6\u6837 \u8863\u901a\u8fc7\u8d28\u68c0\u3002"),
                            ItemSpec(3,
                                "\u8bbe\u5907\u7ef4\u62a4:3\u53f7\u7f1d\u7eab\u673a\u5df2\u5b8c\u6210\u6708\u5ea6\u4fdd \u517b\u3002")
                        )
                    )
                }
            }
            4 -> {
                if ((isHelperExpanded.value as String).length > 0) {
                    // Set plus returns a new set, so the state gets a fresh object; a duplicate
                    // string leaves the size unchanged, e.g. {"a"} + "a" stays {"a"}.
                    messages.value = (messages.value as Set<*>) + (isHelperExpanded.value as String)
                    // The input is cleared only after it has been added, so a repeat call with the
                    // empty string does nothing.
                    isHelperExpanded.value = ""
                }
            }
            5 -> {
                // Toggles the flag, then stores its negation in the second state, so the two end
                // up opposite: false becomes true here and the second state gets false.
                isHelperExpanded.value = !(isHelperExpanded.value as Boolean)
                messages.value = !(isHelperExpanded.value as Boolean)
            }
            6 -> {
                isHelperExpanded.value = false
                // Resets to an empty Set<Int>, the same element type that cases 7 and 8 build from
                // list indices.
                messages.value = emptySet<Int>()
            }
            7 -> {
                // Stores every index of the list, e.g. a three-element list gives {0, 1, 2}; an
                // empty list gives an empty set. Case 8 does the same.
                messages.value = (isHelperExpanded.value as List<*>).indices.toSet()
            }
            8 -> {
                messages.value = (isHelperExpanded.value as List<*>).indices.toSet()
            }
            9 -> {
                val enabled = true
                isHelperExpanded.value = enabled
                messages.value = enabled
            }
            10 -> {
                // Same non-empty guard as case 3; the second state then gets a fixed text.
                if ((isHelperExpanded.value as String).length > 0) {
                    messages.value = "\u8fd9\u662f\u751f\u6210\u7684\u63a8\u6587\u5185\u5bb9\u793a\u4f8b \u2728 #AI #\u751f\u4ea7\u529b"
                }
            }
            11 -> {
                // Flips the value read through readBooleanState and writes the result back into
                // the same state.
                isHelperExpanded.value = !readBooleanState(isHelperExpanded)
                // The text is cleared only when the flag has just turned false.
                if (!(isHelperExpanded.value as Boolean)) {
                    messages.value = ""
                }
            }
            else -> {
                // Covers every caseIndex other than 0 to 11; the second state is set to false only
                // when the first holds null.
                if ((isHelperExpanded.value as Int?) == null) {
                    messages.value = false
                }
            }
        }
    }
}
