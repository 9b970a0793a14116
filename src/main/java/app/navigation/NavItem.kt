package app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.ui.graphics.vector.ImageVector

/** A bottom-bar tab: its route in the nav graph, its icon and its label. */
sealed class BottomNavTab(val route: String, val icon: ImageVector, val label: String)

/**
 * Each route must match a destination in the nav graph.
 */
object HomeTab : BottomNavTab("home", Icons.Filled.Home, "传声筒")
object DeviceTab : BottomNavTab("mine", Icons.Filled.Person, "我的")
/**
 * Routed as "tools" but used by MainScreen as its Recording tab.
 */
object AsrStream : BottomNavTab("tools", Icons.Filled.Build, "工具")
object AiAssistantTab : BottomNavTab("ai_assistant", Icons.Filled.Face, "AI助手")

/** MainScreen's names for the same tabs, in its swipe order. */
object NavItem {
    /**
     * Home, Recording, Transmission, Settings is the swipe order. Settings is the "mine" tab.
     */
    val Home: BottomNavTab = HomeTab
    val Recording: BottomNavTab = AsrStream
    val Transmission: BottomNavTab = AiAssistantTab
    val Settings: BottomNavTab = DeviceTab
}
