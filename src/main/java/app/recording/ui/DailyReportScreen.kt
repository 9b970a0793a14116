/*
 * Builds the daily report screen as a scaffold whose top bar, bottom bar and body all use one set
 * of theme colors chosen here. The screen keeps two pieces of remembered state, the search text
 * and a list of ItemSpec. It passes them down instead of letting the children own them, so they
 * survive recomposition and are shared by every composable that receives them. PreviewItemCard
 * renders a given ItemSpec, and PreviewPlaceholderCard shows a fixed hint with no item. Both cards
 * pick their own colors from isDarkTheme rather than receiving them from the screen.
 */
package app.recording.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.compose.runtime.MutableState

/**
 * 日报管理界面
 */
@Composable
fun DailyReportScreen(
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // 状态管理
    val searchQuery = remember { mutableStateOf("") }
    // Starts empty. The same state object goes to both the bottom bar and the content, so a change
    // made through either one is seen by the other on the next recomposition.
    val sortOrder = remember { mutableStateOf(emptyList<ItemSpec>()) }

    // 颜色定义
    val isDarkTheme = isSystemInDarkTheme()
    val backgroundColor = if (isDarkTheme) Color(0xFF1C1C1E) else Color(0xFFF2F2F7)
    val surfaceColor = if (isDarkTheme) Color(0xFF2C2C2E) else Color(0xFFFFFFFF)
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1D1D1F)
    val secondaryTextColor = if (isDarkTheme) Color(0xFF38383A) else Color(0xFFE0E0E0)
    val accentColor = if (isDarkTheme) Color(0xFF98989D) else Color(0xFF9E9E9E)
    val borderColor = if (isDarkTheme) Color(0xFF98989D) else Color(0xFF9E9E9E)
    val searchBackground = if (isDarkTheme) Color(0xFF3A3A3C) else Color(0xFFE0E0E0)
    val placeholderColor = if (isDarkTheme) Color(0xFF98989D) else Color(0xFF9E9E9E)

    // The bottom bar gets sortOrder cast to a list of Any; a cast does not copy, so it is still
    // the same state object DailyReportContent reads. The top bar builds a ScreenAppBarLambda and
    // invokes it at once. The body receives paddingValues so it can keep clear of both bars.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = { ScreenAppBarLambda(navController, 1)() },
        bottomBar = { ReportSurfaceContent(backgroundColor, searchBackground, placeholderColor, sortOrder as MutableState<List<Any>>) },
        containerColor = backgroundColor
    ) { paddingValues ->
        DailyReportContent(
            paddingValues = paddingValues,
            backgroundColor = backgroundColor,
            surfaceColor = surfaceColor,
            textColor = textColor,
            secondaryTextColor = secondaryTextColor,
            accentColor = accentColor,
            borderColor = borderColor,
            isDarkTheme = isDarkTheme,
            searchBackground = searchBackground,
            placeholderColor = placeholderColor,
            searchQuery = searchQuery,
            sortOrder = sortOrder
        )
    }
}

/**
 * 预览项组件
 */
@Composable
fun PreviewItemCard(
    item: ItemSpec,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean
) {
    // Each card picks its own colors from isDarkTheme, so cards match the screen only if callers
    // pass the same theme flag the screen used.
    val cardColor = if (isDarkTheme) Color(0xFF2C2C2E) else Color(0xFFFFFFFF)
    val textColor = if (isDarkTheme) Color(0xFFFFFFFF) else Color(0xFF1D1D1F)
    val secondaryTextColor = if (isDarkTheme) Color(0xFF98989D) else Color(0xFF9E9E9E)

    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable { },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The arguments are positional, with the secondary color first. Both are Color, so
        // swapping them would compile and silently swap the two text colors.
        PreviewItemCardContent(item, secondaryTextColor, textColor)
    }
}

/**
 * 预览占位卡片
 */
@Composable
fun PreviewPlaceholderCard(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean
) {
    // The muted grey is the main text color here, while PreviewItemCard uses it only as its
    // secondary color, so the hint reads as subdued next to real items.
    val cardColor = if (isDarkTheme) Color(0xFF2C2C2E) else Color(0xFFFFFFFF)
    val textColor = if (isDarkTheme) Color(0xFF98989D) else Color(0xFF9E9E9E)

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Passed by name, so the single parameter cannot be confused with anything else.
        PreviewPlaceholderCardContent(textColor = textColor)
    }
}
