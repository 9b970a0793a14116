package app.ui.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared labels, placeholders and button content of [EditLlmModelScreen].
 */
object EditLlmModelLabels {
    /**
     * Held as vals, so the same lambda instances are passed on every recomposition.
     */
    val nameLabel: @Composable () -> Unit = { Text("名称") }
    val baseUrlLabel: @Composable () -> Unit = { Text("Base URL") }
    val baseUrlPlaceholder: @Composable () -> Unit = { Text("https://api.openai.com/v1") }
    val apiKeyLabel: @Composable () -> Unit = { Text("API Key") }
    val modelLabel: @Composable () -> Unit = { Text("Model") }
    val modelPlaceholder: @Composable () -> Unit = { Text("gpt-4o-mini") }
    /**
     * The receiver is RowScope because button content lambdas run in a Row.
     */
    val saveButtonContent: @Composable RowScope.() -> Unit = { Text("保存") }
}
