package transmission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** A composable slot held as an object, drawn by invoke. */
interface ComposableLambda {
    /**
     * The implementations shown ignore composer and changed and call their composable directly.
     */
    @Composable
    fun invoke(composer: Composer?, changed: Int)
}
