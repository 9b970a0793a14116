package compose.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/**
 * Holds a ViewModelStoreOwner despite the name; unset, it is null through NullDefaultFactory.
 */
val LocalLifecycleOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> = compositionLocalOf(defaultFactory = NullDefaultFactory)

/**
 * Null only when no owner is provided and none is attached to the current view tree.
 */
@Composable
public fun currentLifecycleOwner(): ViewModelStoreOwner? {
    // Falls back to the owner attached to the current view tree
    return LocalLifecycleOwner.current
        ?: LocalView.current.findViewTreeViewModelStoreOwner()
}
