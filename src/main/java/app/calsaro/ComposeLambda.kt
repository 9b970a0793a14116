/*
 * Holds several Compose and callback lambda bodies in one class. The constructor's kind picks
 * which body the no-argument invoke renders, and first and second carry the captured values that
 * each body casts back to its own type. The two-argument invoke does not read kind; it writes the
 * reported device info and address into the caller's Ref holders. The bodies draw icons, buttons,
 * navigation destination content and a top bar whose slots wrap other lambda classes. Because the
 * captures are typed Any?, a kind paired with the wrong values fails only at runtime, with a
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calsaro

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import app.ui.model.ModelCallbackAction
import app.ui.profile.ProfileComposables
import app.recording.ui.RecordingComposables
import app.ui.screens.ClickActionLambda
import app.ui.screens.ComposeActionsLambda
import app.ui.screens.ComposeSlotLambda
import app.ui.screens.NavigationActionLambda
import app.ui.screens.UpdateAppAction
import app.ui.calsaro.AddDeviceComposables
import app.ui.calsaro.DeviceManagementComposables
import kotlin.jvm.internal.Ref

/** Lambda bodies of several call sites sharing one class; [kind] selects the body. */
internal class ComposeLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?, Any?) -> Unit {
    // Stores the reported device info and address into the caller's captured variables.
    override fun invoke(info: Any?, address: Any?) {
        (first as Ref.ObjectRef<DeviceInfo?>).element = info as DeviceInfo?
        (second as Ref.ObjectRef<String?>).element = address as String?
    }

    @Composable
    operator fun invoke() {
        // Kinds 1 to 6 each pick a body; every other value, including 0, renders the top bar.
        when (kind) {
            1 -> IconComposable(first as ImageVector, second as String?)
            2 -> IconButtonComposable()
            3 -> UpdateAppDialogComposable()
            4 -> DialogHostComposable()
            5 -> NavHostComposable()
            6 -> TextButtonComposable()
            else -> TopBarComposable()
        }
    }

    @Composable
    private fun IconComposable(imageVector: ImageVector, contentDescription: String?) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
        )
    }

    @Composable
    private fun IconButtonComposable() {
        val meetingTitle = first as MutableState<String>
        // Reading value here ties this body to the title state, so the button shows only while the
        // title has at least one character; an empty title renders nothing.
        if (meetingTitle.value.length > 0) {
            IconButton(
                onClick = remember {
                    // With no key, remember builds the action once and keeps it across
                    // recompositions; it holds the two state objects, not their current values.
                    ClickActionLambda(4, meetingTitle as MutableState<Any?>, second as MutableState<Any?>) as () -> Unit
                },
                content = RecordingComposables.iconButtonContent,
            )
        }
    }

    @Composable
    private fun UpdateAppDialogComposable() {
        // The update button appears only while first is null; any Int hides it.
        if ((first as Int?) == null) {
            Button(
                onClick = second as UpdateAppAction,
                content = ProfileComposables.updateButtonContent,
            )
        }
    }

    @Composable
    private fun DialogHostComposable() {
        val destination = first as DialogNavigator.Destination
        destination.content(second as NavBackStackEntry)
    }

    @Composable
    private fun NavHostComposable() {
        val navHost = first as NavBackStackEntry
        // This cast needs the entry's destination to come from ComposeNavigator, or it throws.
        val destination = navHost.destination as ComposeNavigator.Destination
        destination.content(second as AnimatedContentScope, navHost)
    }

    @Composable
    private fun TextButtonComposable() {
        val setName = first as NavigationActionLambda
        TextButton(
            onClick = remember(setName) {
                // Keyed on setName, the action is rebuilt only when setName changes; a new second
                // alone keeps the old captured state.
                ModelCallbackAction(3, setName, second as MutableState<Boolean>) as () -> Unit
            },
            content = AddDeviceComposables.textButtonContent,
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TopBarComposable() {
        // The title comes from shared content, while the navigation icon and actions wrap first
        // and second in slot lambdas; the actions lambda gets the RowScope receiver that
        // TopAppBar's actions parameter takes.
        TopAppBar(
            title = DeviceManagementComposables.topBarTitle,
            navigationIcon = composableLambda(
                currentComposer,
                -156402219,
                true,
                ComposeSlotLambda(first as NavigationActionLambda, 11),
            ) as @Composable () -> Unit,
            actions = composableLambda(
                currentComposer,
                -1122659124,
                true,
                ComposeActionsLambda(second as NavigationActionLambda, 4),
            ).asSlot<@Composable RowScope.() -> Unit>(),
        )
    }
}
