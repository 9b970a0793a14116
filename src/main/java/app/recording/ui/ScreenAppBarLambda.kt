/*
 * Draws one app-bar element chosen by an integer filter. Some filters draw a back or settings icon
 * button that fires NavigationAction with a fixed code. The others draw a TopAppBar that uses this
 * class again, with another filter, for its navigation icon. Both bars use the surfaceContainer
 * colour and zero window insets.
 */
package app.recording.ui

import actions.NavigationAction
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

class ScreenAppBarLambda(
    private val appBarAction: androidx.navigation.NavController?,
    private val filter: Int,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Filters 0, 2 and 3 draw one icon button, filter 1 draws the first bar, and every other
        // value, negatives included, draws the second bar.
        when (filter) {
            0 -> {
        // Unlike filter 2, this branch passes a null controller straight to NavigationAction.
        IconButton(onClick = NavigationAction(appBarAction, 15)) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
            )
        }
    }
            1 -> {
        // The navigation icon here is the filter-0 back button.
        TopAppBar(
            title = { DailyReportTitleLambda.instance() },
            navigationIcon = { ScreenAppBarLambda(appBarAction, 0)() },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer,
            ),
            windowInsets = WindowInsets(0),
        )
    }
            2 -> {
        // With a null controller this branch draws nothing.
        appBarAction?.let { controller ->
            IconButton(onClick = NavigationAction(controller, 18)) {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = null,
                )
            }
        }
    }
            3 -> {
        IconButton(onClick = NavigationAction(appBarAction, 19)) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
            )
        }
    }
            else -> {
        // The navigation icon here is the filter-3 back button, so its back press sends a
        // different NavigationAction code than the filter-1 bar.
        TopAppBar(
            title = { TweetConverterTitle() },
            navigationIcon = { ScreenAppBarLambda(appBarAction, 3)() },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer,
            ),
            windowInsets = WindowInsets(0),
        )
    }
        }
    }
}
