/*
 * Renders a floating action button whose click callback holds the caller's expanded state and
 * whose body comes from a shared content lambda.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * SMS 端点页面的悬浮按钮，带 16dp 外边距.
 */
class FabContent(
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Remembered without keys, so one callback instance is reused across recompositions.
        val onClick = remember { DismissLambda(15, expanded) }
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            content = SmsEndpointLambdas.fabContent,
        )
    }
}
