package app.calsaro.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import app.ui.screens.NavigationActionLambda

/**
 * Only draws the bar; what going back does is left to the onBack passed in.
 */
@Composable
/**
 * 顶栏：标题和导航按钮。
 */
fun DetailBarContent(onBack: () -> Any) {
    // The title and back icon come from CalsaRoStrings, so this bar has no text of its own.
    TopAppBar(
        title = CalsaRoStrings.title,
        navigationIcon = {
            IconButton(
                onClick = { onBack() },
                content = CalsaRoStrings.backIcon,
            )
        },
    )
}
