package functions

import androidx.compose.runtime.Composable

/** A composable function of three arguments, the form compiled lazy-item objects implement. */
interface ComposableFunction3<in P1, in P2, in P3, out R> {
    /**
     * Implementations keep this annotation to call composables inside invoke.
     */
    @Composable
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
