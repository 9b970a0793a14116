package app.navigation

import androidx.navigation.NavController
import androidx.navigation.navOptions
import kotlin.jvm.internal.Lambda

class NavItemClick(
    val active: Boolean,
    val item: BottomNavTab,
    val navController: NavController,
    val currentRoute: String?
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Returning to AsrStream from an AI tool, or to HomeTab from "transmission_address", pops back
     * to the existing entry instead of pushing a new one; with no such entry on the back stack (a
     * kind 0 tap pops the start destination), the tab is navigated to as any other tap.
     */
    override fun invoke() {
        val route = item.route
        if (active && route == AsrStream.route) {
            if (!navController.popBackStack(route, false)) navController.navigate(route, navOptions(NavGraphLambda(navController, 0)))
        } else if (currentRoute == "transmission_address" && route == HomeTab.route) {
            if (!navController.popBackStack(route, false)) navController.navigate(route, navOptions(NavGraphLambda(navController, 0)))
        } else {
            // Other taps use kind 0 options, popping the start destination inclusively with
            // single-top launch.
            navController.navigate(route, navOptions(NavGraphLambda(navController, 0)))
        }
    }
}
