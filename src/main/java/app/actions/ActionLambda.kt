/*
 * Runs small UI callbacks through one function object. The case number chosen at construction
 * selects a branch in invoke, which casts target and payload to the types that branch expects,
 * then sets a Compose state, navigates, or forwards to another callback. Each instance keeps fixed
 * values, so the same object can be passed to a click handler and called many times. If the case
 * and the argument types do not match, a ClassCastException is thrown only when invoke runs. Any
 * case number without its own branch, such as 1 or 3 to 11, falls to the last branch, which
 * expects an LlmModel.
 */
package app.actions

import app.agent.Agent
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.recording.ui.AudioDayGroup
import app.recording.ui.PhoneAudioFile
import app.recording.ui.RecordingEntry
import app.recording.ui.ReportSource
import app.recording.ui.SelectedItem
import ui.EffectLambda
import app.ui.screens.FormActionHandler
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import app.agent.AccountItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.navigation.NavGraphLambda
import app.ai.AiAssistantTool
import transmission.DirectInputHandler
import transmission.SelfTestSender

// No-argument actions shared by several screens; caseId picks the action, target and payload are its captured values.
@Suppress("UNCHECKED_CAST")
class ActionLambda(private val caseId: Int, private val target: Any?, private val payload: Any?) : () -> Unit {

    /**
     * Fixes case 2, which reads the Ref's element when invoke runs rather than at construction, so
     * later writes to the reference are passed to the callback.
     */
    constructor(callback: (Any?) -> Unit, ref: Ref.ObjectRef<*>) : this(2, callback, ref)

    /**
     * Fixes case 17 and swaps the argument order: the handler becomes target and the state becomes
     * payload.
     */
    constructor(state: MutableState<TransmissionAddress?>, handler: FormActionHandler) : this(17, handler, state)

    override fun invoke() {
        when (caseId) {
            0 -> {
                val prefs = target as SharedPreferences
                // The stored flag makes MainActivityLambda skip the splash on later launches.
                prefs.edit().putBoolean("has_shown_splash", true).apply()
                val showSplash = payload as MutableState<Boolean>
                // Setting the state to false recomposes the caller, which then shows MainScreen
                // instead of the splash.
                showSplash.value = false
                Log.d("MainActivity", "开屏动画已标记为已显示")
            }
            2 -> {
                val ref = payload as Ref.ObjectRef<*>
                (target as (Any?) -> Unit).invoke(ref.element)
            }
            12 -> {
                val nav = target as NavController
                val agent = payload as Agent
                nav.navigate("ai_assistant_tool_opc/${agent.id}")
            }
            13 -> {
                val state = payload as MutableState<Agent?>
                state.value = target as Agent
            }
            14 -> {
                val nav = target as NavController
                val tool = payload as AiAssistantTool
                nav.navigate(tool.route())
            }
            15 -> {
                val nav = target as NavController
                val account = payload as AccountItem
                nav.navigate("ai_assistant_tool_finance/${account.id}")
            }
            16 -> {
                val state = payload as MutableState<AccountItem?>
                state.value = target as AccountItem
            }
            17 -> {
                val state = payload as MutableState<TransmissionAddress?>
                // Does nothing while no address is selected; otherwise the handler receives the
                // non-null address.
                state.value?.let {
                    (target as FormActionHandler).invoke(it)
                }
            }
            18 -> {
                // A self-test starts only when both this state and the handler's own
                // selectedAddress are non-null. launch returns at once, so invoke does not wait
                // for the test.
                if ((payload as MutableState<TransmissionAddress?>).value != null) {
                    val handler = target as DirectInputHandler
                    if (handler.selectedAddress != null) {
                        handler.scope.launch { SelfTestSender(handler) }
                    }
                }
            }
            19 -> {
                // Toggles the entry in the selected set.
                val state = payload as MutableState<Set<String>>
                val phone = target as String
                val currentSet = state.value
                // A new set is assigned instead of mutating the old one. For example, {"a"} with
                // phone "b" becomes {"a","b"}, and a second call turns it back into {"a"}.
                state.value = if (currentSet.contains(phone)) {
                    currentSet - phone
                } else {
                    currentSet + phone
                }
            }
            20 -> {
                val state = payload as MutableState<RecordingEntry?>
                state.value = target as RecordingEntry
            }
            21 -> {
                (target as (ReportSource) -> Unit).invoke(payload as ReportSource)
            }
            22 -> {
                (target as (SelectedItem) -> Unit).invoke(payload as SelectedItem)
            }
            // The Boolean callback receives false before the payload callback runs.
            23 -> {
                (target as (Boolean) -> Unit).invoke(false)
                (payload as () -> Unit).invoke()
            }
            24 -> {
                val onSelect = target as (String) -> Unit
                val timeGroupItem = payload as AudioDayGroup
                onSelect.invoke(timeGroupItem.label)
            }
            25 -> {
                (target as EffectLambda).invoke(payload as PhoneAudioFile)
            }
            26 -> {
                // The text is read when the action fires, not when it is built, so the latest
                // input is used; "  abc " is passed on as "abc".
                val key = (payload as MutableState<String>).value
                (target as (String) -> Unit).invoke(key.trim())
            }
            27 -> {
                val model = payload as SpeechModel
                (target as NavGraphLambda).invoke(model.id)
            }
            28 -> {
                (payload as MutableState<SpeechModel>).value = target as SpeechModel
            }
            else -> {
                // Every case number not matched above ends here, and only the model's id is
                // forwarded.
                val model = payload as LlmModel
                (target as NavGraphLambda).invoke(model.id)
            }
        }
    }
}
