package app.ui.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared labels, placeholders and button content of [EditLlmModelScreen].
 */
object DismissLambda {
    val b: @Composable () -> Unit = { Text("名称") }
    val c: @Composable () -> Unit = { Text("Base URL") }
    val d: @Composable () -> Unit = { Text("https://api.openai.com/v1") }
    val e: @Composable () -> Unit = { Text("API Key") }
    val f: @Composable () -> Unit = { Text("Model") }
    val g: @Composable () -> Unit = { Text("gpt-4o-mini") }
    val h: @Composable RowScope.() -> Unit = { Text("保存") }
}
