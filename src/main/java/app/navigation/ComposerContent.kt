package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs composable content for a caller that holds the Composer itself, as the nav graph's route
 * lambdas (NavRouteContent) do: a composable lambda is a (Composer, Int) -> Unit at run time.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.show(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}
