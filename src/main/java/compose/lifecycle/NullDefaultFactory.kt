package compose.lifecycle

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Default for LocalLifecycleOwner, so reading it with no provider yields null.
 */
object NullDefaultFactory : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? = null
}
