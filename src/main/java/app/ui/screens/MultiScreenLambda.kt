@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.navigation.NavGraphLambda
import app.calsaro.CalsaRoRuntimeInfo
import app.calsaro.ui.DeviceManagementScreen
import app.calsaro.ui.DefaultDeviceCard
import app.ui.model.ActiveModelCard
import app.ui.model.DeviceCardModel
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlin.jvm.internal.Lambda

/**
 * 重组 Lambda：按 kind 把保存的参数转交给对应的可组合函数。
 */
class MultiScreenLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val changed: Int,
    val kind: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * The secondary constructors fix the kind and the slot order; the kind 2 and 4 constructors
     * store their arguments in a different order than they are declared, so the first, second and
     * third slots match what invoke casts them to.
     */
    constructor(address: TransmissionAddress, onDismiss: () -> Unit, onSave: Function3<*, *, *, *>, changed: Int) :
        this(address, onDismiss, onSave, changed, 0)

    constructor(label: String, name: String, onDismissRequest: () -> Unit, changed: Int) :
        this(label, onDismissRequest, name, changed, 2)

    constructor(icon: ImageVector, description: String, onClick: () -> Unit, changed: Int) :
        this(icon, description, onClick, changed, 3)

    constructor(title: String, onDismiss: () -> Unit, message: String, changed: Int) :
        this(title, message, onDismiss, changed, 4)

    /**
     * The first argument is the Composer; the second is ignored. The stored changed flags are used
     * in its place.
     */
    override fun invoke(p1val: Any?, p2val: Any?) {
        val composer = p1val as Composer

        // The kind selects the composable to call. Kinds 1, 5, 6, 7 and 8 have no secondary
        // constructor, so the primary constructor must be used with the matching slot types. Any
        // kind above 8 falls through to the device management screen.
        when (kind) {
            0 -> {
                // Setting bit 0x1 forces this call to be treated as changed when the lambda is
                // replayed during recomposition. updateChangedFlags then adjusts the stored flags
                // for the new call site.
                val changed = updateChangedFlags(changed or 0x1)
                AddEditAddressDialog(
                    address = first as TransmissionAddress,
                    onDismiss = second as () -> Unit,
                    onSave = third as Function3<String, String, Boolean, Unit>,
                    composer,
                    changed
                )
            }

            1 -> {
                val changed = updateChangedFlags(changed or 0x1)
                SmsForwardRuleScreen(
                    rule = first as SmsForwardRule,
                    action = second as () -> Unit,
                    callback = third as UploadedState,
                    composer,
                    changed
                )
            }

            2 -> {
                val changed = updateChangedFlags(changed or 0x1)
                // AudioEditDialog takes changed first and its strings last, so its argument order
                // differs from the slot order.
                AudioEditDialog(
                    changed,
                    second as () -> Unit,
                    composer,
                    first as String,
                    third as String
                )
            }

            3 -> {
                val changed = updateChangedFlags(changed or 0x1)
                BottomBarButton(
                    icon = first as ImageVector,
                    description = second as String,
                    onClick = third as () -> Unit,
                    composer,
                    changed
                )
            }

            4 -> {
                val changed = updateChangedFlags(changed or 0x1)
                // ScreenWithTitle takes its callback before the composer and its two strings last.
                // The third slot holds the callback because the kind 4 constructor swaps it into
                // that slot.
                ScreenHelper.ScreenWithTitle(
                    changed,
                    third as () -> Unit,
                    composer,
                    first as String,
                    second as String
                )
            }

            5 -> {
                val changed = updateChangedFlags(changed or 0x1)
                NavSaveableHost.SaveableNavEntry(
                    routePattern = first as String,
                    entry = second as () -> Unit,
                    content = third as Function1<Any?, Unit>,
                    composer,
                    changed
                )
            }

            6 -> {
                val changed = updateChangedFlags(changed or 0x1)
                ActiveModelCard(
                    cardTitle = first as String,
                    cardHint = second as String,
                    cardDescription = third as String,
                    composer,
                    changed
                )
            }

            7 -> {
                val changed = updateChangedFlags(changed or 0x1)
                NavSaveableHost.SaveableStateContent(
                    fallbackEntry = first as BackStackEntry,
                    fallbackSaveableStateHolder = second as SaveableStateHolder,
                    content = third as ComposableLambda,
                    composer,
                    changed
                )
            }

            8 -> {
                val changed = updateChangedFlags(changed or 0x1)
                DefaultDeviceCard(
                    device = first as CalsaRoDevice,
                    runtimeInfo = second as CalsaRoRuntimeInfo,
                    model = third as DeviceCardModel,
                    composer,
                    changed
                )
            }

            else -> {
                // Every branch applies the same flag update before making its call.
                val changed = updateChangedFlags(changed or 0x1)
                DeviceManagementScreen(
                    onNavigateBack = first as ModelCallbackAction,
                    onNavigateToDeviceConfig = second as ModelCallbackAction,
                    navController = third as NavGraphLambda,
                    composer,
                    changed
                )
            }
        }
    }
}
