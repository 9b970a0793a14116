package functions

import androidx.compose.runtime.Composable

/** A composable function of two arguments, the form compiled icon and label objects implement. */
interface ComposableFunction2<in P1, in P2, out R> {
    /**
     * The annotation on invoke lets implementations call other composables.
     */
    @Composable
    operator fun invoke(p1: P1, p2: P2): R
}
