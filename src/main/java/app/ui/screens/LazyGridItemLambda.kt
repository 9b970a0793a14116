/*
 * Content lambdas for the AI assistant grid's divider and section headers. Each one draws with the
 * color passed in and passes null as the last argument.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

fun aiAssistantDividerItem(color: Color): @Composable LazyGridItemScope.() -> Unit = {
    AiAssistantDivider(color, null)
}

/**
 * The three headers differ only in their title text.
 */
fun toolsHeaderItem(color: Color): @Composable LazyGridItemScope.() -> Unit = {
    AiAssistantSectionHeader("\u5de5\u5177", color, null)
}

fun financeHeaderItem(color: Color): @Composable LazyGridItemScope.() -> Unit = {
    AiAssistantSectionHeader("Finance", color, null)
}

fun opcHeaderItem(color: Color): @Composable LazyGridItemScope.() -> Unit = {
    AiAssistantSectionHeader("OPC", color, null)
}
