/*
 * Renders a back button for kind 0, or a top app bar for any other kind. The bar's navigation icon
 * builds a kind-0 instance with the same onBackClick, so both paths share one back button and one
 * click handler.
 */
package app.ui.model

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

internal class ModelScreenLambda(
    private val onBackClick: () -> Unit,
    private val kind: Int,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(): Unit =
        when (kind) {
            0 ->
                IconButton(
                    onClick = onBackClick,
                    content = ModelComposableLambdas.backButtonIcon,
                )

            else ->
                TopAppBar(
                    title = ModelComposableLambdas.topBarTitle,
                    navigationIcon = { ModelScreenLambda(onBackClick, 0)() },
                )
        }
}
