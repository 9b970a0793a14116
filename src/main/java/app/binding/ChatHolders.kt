package app.binding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry

// Holders and navigation pieces of the chat files under the names the compiled forms call.

object SourceTab {
    val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("确定") }
}

object FinanceSettingsLambdas {
    val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("确定") }
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

/** The chat screens' fixed pieces (icons, badge, send label) as the Java lambda holders wrap them. */
object ChatComposables2 {
    /**
     * Each slot looks up the colours when it is drawn, so they follow the current composition.
     */
    @JvmField val chatContent: @Composable () -> Unit = { VoiceIconLambda(rememberFinanceChatColors())() }
    @JvmField val headerComposable: @Composable () -> Unit = { FinanceAiBadge(rememberFinanceChatColors(), true) }
    @JvmField val emptyComposable: @Composable () -> Unit = { MoreIconContent(rememberFinanceChatColors()) }
    @JvmField val bubbleComposable: @Composable () -> Unit = { BackIconComposable() }
    @JvmField val inputComposable: @Composable () -> Unit = { QrCodeIconComposable() }
    @JvmField val actionComposable: @Composable () -> Unit = { SettingsIconComposable() }
    @JvmField val footerComposable: @Composable () -> Unit = { SendLabelLambda(rememberFinanceChatColors())() }
}

object ChatPreviewContent {
    @JvmField val messageComposable: @Composable () -> Unit = { BackIconComposable() }
    @JvmField val tableComposable: @Composable () -> Unit = { QrCodeIconComposable() }
    @JvmField val sendComposable: @Composable () -> Unit = { SendLabelLambda(rememberFinanceChatColors())() }
}

/** Keeps [entries] to the back-stack entries that are started (all of them while [inspecting]). */
class BackStackObserver(private val entries: SnapshotStateList<Any?>, private val entry: NavBackStackEntry, private val inspecting: Boolean) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // While inspecting, any event adds the entry, even before it is started. The membership
        // check keeps out duplicates.
        if ((inspecting || event == Lifecycle.Event.ON_START) && entry !in entries) entries.add(entry)
        // Runs after the add, so an ON_STOP while inspecting re-adds and then removes, leaving the
        // entry absent.
        if (event == Lifecycle.Event.ON_STOP) entries.remove(entry)
    }
}

/** An entry's lifecycle observers, as the compiled effect adds to them. */
class LifecycleObservers(private val lifecycle: Lifecycle) {
    /**
     * Each call registers the observer with the entry's lifecycle directly.
     */
    fun add(observer: LifecycleObserver) = lifecycle.addObserver(observer)
}

/**
 * Each read makes a new wrapper; it holds nothing but the lifecycle.
 */
val NavBackStackEntry.lifecycleObservers get() = LifecycleObservers(lifecycle)

/** The input bar under the file-class name the compiled ComposableInvoker kind 1 calls. */
object FinanceChatInputBarContent {
    // Forwards every argument unchanged to FinanceChatInputBar.
    @Composable
    fun ChatInputBar(colors: FinanceChatColors, enabled: Boolean, onSend: (String) -> Unit, modifier: androidx.compose.ui.Modifier) =
        FinanceChatInputBar(colors, enabled, onSend, modifier)
}
