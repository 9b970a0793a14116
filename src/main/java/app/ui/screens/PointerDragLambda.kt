package app.ui.screens

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.navigation.NavGraphLambda
import app.navigation.BottomNavTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A horizontal swipe on the main screen moves to the neighbouring tab. */
class PointerDragLambda(
    private val selectedIndex: Int,
    private val scope: CoroutineScope,
    private val navItems: List<BottomNavTab>,
    private val navController: NavController
) {
    suspend operator fun invoke(pointer: PointerInputScope) {
        // total is reset at every drag start, so the distance of one swipe never carries into the
        // next.
        var total = 0f
        pointer.detectHorizontalDragGestures(
            onDragStart = { total = 0f },
            onHorizontalDrag = { _, amount -> total += amount },
            onDragEnd = {
                // A swipe to the left shows the next tab, to the right the previous one.
                val threshold = 100f
                val target = when {
                    // selectedIndex is fixed when the lambda is built. For example, from index 1 a
                    // drag of -150 moves to 2 and -80 stays. Exactly ±100 stays as well.
                    total < -threshold -> selectedIndex + 1
                    total > threshold -> selectedIndex - 1
                    else -> selectedIndex
                }
                if (target != selectedIndex && target in navItems.indices) {
                    // A target before the first tab or past the last one is dropped, so swiping at
                    // either end does nothing.
                    scope.launch {
                        navController.navigate(navItems[target].route, navOptions(NavGraphLambda(navController, 1)))
                    }
                }
            }
        )
    }
}
