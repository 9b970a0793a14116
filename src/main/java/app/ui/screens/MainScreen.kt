/*
 * Builds the app's main scaffold around one navigation controller. It reads the current route from
 * the back stack, matches it to one of four tab items for a selected index, and decides whether to
 * hide the bottom bar. The bar is hidden on a fixed set of detail and management routes, or on the
 * Recording route while the keyboard is open. The same controller and flag go to the bottom bar
 * slot, to the drag gesture on the content box, and to the NavHost graph.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.navigation.NavGraphLambda
import app.navigation.NavItem

@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController()
) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is null until a destination is on the back stack, and a null route matches no tab.
    val currentRoute = navBackStackEntry?.destination?.route

    val navItems = listOf(
        NavItem.Home,
        NavItem.Recording,
        NavItem.Transmission,
        NavItem.Settings
    )
    // indexOfFirst gives -1 for routes that are not tabs, such as "device_detail/3", and the
    // coercion turns that into 0, the Home slot.
    val selectedIndex = navItems.indexOfFirst { it.route == currentRoute }.coerceAtLeast(0)

    val density = androidx.compose.ui.platform.LocalDensity.current
    // Any bottom IME inset above zero pixels counts as the keyboard being open.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    val hideBottomBarForIme = (currentRoute == NavItem.Recording.route) && imeVisible

    // Prefix checks cover routes that carry path arguments such as ids, and exact checks cover
    // fixed routes; a null route gives false.
    val hideBottomBar = currentRoute != null && (
        currentRoute.startsWith("ai_assistant_tool_finance") ||
        currentRoute.startsWith("ai_assistant_tool_opc") ||
        currentRoute == "device_management" ||
        currentRoute == "add_voice_stick" ||
        currentRoute.startsWith("device_detail/") ||
        currentRoute == "model_management" ||
        currentRoute == "add_speech_model" ||
        currentRoute == "add_llm_model" ||
        currentRoute.startsWith("edit_speech_model/") ||
        currentRoute.startsWith("edit_llm_model/") ||
        hideBottomBarForIme
    )

    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = { ScreenTopBar(hideBottomBar, navController) }
    ) { innerPadding ->
        val effectivePadding = if (hideBottomBar) PaddingValues(
            start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
            top = 0.dp,
            end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
            bottom = innerPadding.calculateBottomPadding()
        ) else innerPadding

        val baseModifier = Modifier
            .fillMaxSize()
            .padding(effectivePadding)

        Box(
            modifier = if (hideBottomBar) {
                baseModifier
            } else {
                // Keying on selectedIndex restarts the gesture block after each tab change so the
                // handler sees the current index; no drag gesture is attached while the bar is
                // hidden.
                baseModifier.pointerInput(selectedIndex) {
                    PointerDragLambda(selectedIndex, coroutineScope, navItems, navController)(this)
                }
            }
        ) {
            NavHost(
                navController = navController,
                startDestination = NavItem.Home.route,
                modifier = Modifier.fillMaxSize()
            ) {
                NavGraphLambda(navController, 6)(this)
            }
        }
    }
}
