package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.navigation.NavGraphLambda
import app.navigation.show
import app.ui.components.MessageDialog
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

// The screens and dialogs of this package in the form MultiScreenLambda calls them, with the
// Composer it holds.

/** Kind 0: the transmission-address form for [address]; 保存 goes to [onSave] (name, URL, default). */
fun AddEditAddressDialog(
    address: TransmissionAddress,
    onDismiss: () -> Unit,
    onSave: (String, String, Boolean) -> Unit,
    composer: Composer,
    changed: Int
): Unit = composer.show { AddEditAddressDialog(address, onDismiss, null, false, onSave) }

/** The SMS rule form's save callback under the name MultiScreenLambda gives it. */
typealias UploadedState = SaveCallback

/** Kind 1: the SMS rule add/edit dialog. */
fun SmsForwardRuleScreen(rule: SmsForwardRule, action: () -> Unit, callback: UploadedState, composer: Composer, changed: Int): Unit =
    composer.show { SmsForwardRuleScreen(rule, action, callback) }

/** Kind 2: the audio file dialog, in its compiled argument order. */
fun AudioEditDialog(changed: Int, onDismissRequest: () -> Unit, composer: Composer, label: String, name: String): Unit =
    composer.show { AudioEditDialog(label, name, onDismissRequest) }

/** Kind 3: a labelled icon button of the audio dialog's bottom bar. */
fun BottomBarButton(icon: ImageVector, description: String, onClick: () -> Unit, composer: Composer, changed: Int): Unit =
    composer.show { BottomBarButton(icon, description, onClick) }

/** Kind 4: a titled message with one 确定 button (MessageDialog). */
object ScreenHelper {
    /**
     * The parameters follow the order in which MultiScreenLambda passes them: changed, dismiss
     * callback, composer, title, message. The title, message and dismiss callback go unchanged to
     * MessageDialog, whose single 确定 button and dismiss request both run onDismiss.
     */
    fun ScreenWithTitle(changed: Int, onDismiss: () -> Unit, composer: Composer, title: String, message: String): Unit =
        composer.show { MessageDialog(title, message, onDismiss) }
}

/** A nav back stack entry, as the NavHost bodies name it. */
typealias BackStackEntry = NavBackStackEntry

/** Kinds 5 and 7: the NavHost's per-entry state keeping (navigation-compose / saveable APIs). */
object NavSaveableHost {
    /** [content] runs with [entry] under a saveable-state key of its own, the route [routePattern]. */
    fun SaveableNavEntry(routePattern: String, entry: () -> Unit, content: (Any?) -> Unit, composer: Composer, changed: Int): Unit =
        composer.show { rememberSaveableStateHolder().SaveableStateProvider(routePattern) { content(entry) } }

    /** The entry's lifecycle, view-model store and saved state, with its saveable state in [fallbackSaveableStateHolder]. */
    fun SaveableStateContent(
        fallbackEntry: BackStackEntry,
        fallbackSaveableStateHolder: SaveableStateHolder,
        content: androidx.compose.runtime.internal.ComposableLambda,
        composer: Composer,
        changed: Int
    ): Unit = composer.show { fallbackEntry.LocalOwnersProvider(fallbackSaveableStateHolder) { content(currentComposer, 0) } }
}

/** The device list's back and scan actions (NavigationActionLambda) under the name MultiScreenLambda gives them. */
typealias ModelCallbackAction = NavigationActionLambda

/** Else kind: the device list page. */
fun DeviceManagementScreen(
    onNavigateBack: ModelCallbackAction,
    onNavigateToDeviceConfig: ModelCallbackAction,
    navController: NavGraphLambda,
    composer: Composer,
    changed: Int
): Unit = app.calsaro.ui.DeviceManagementScreen(onNavigateBack, onNavigateToDeviceConfig, navController, composer, changed)
