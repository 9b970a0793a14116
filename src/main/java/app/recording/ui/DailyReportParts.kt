package app.recording.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The daily report body with the screen's colour set: the text, the organised items. */
@Composable
fun DailyReportContent(
    paddingValues: PaddingValues,
    backgroundColor: Color,
    surfaceColor: Color,
    textColor: Color,
    secondaryTextColor: Color,
    accentColor: Color,
    borderColor: Color,
    isDarkTheme: Boolean,
    searchBackground: Color,
    placeholderColor: Color,
    searchQuery: MutableState<String>,
    sortOrder: MutableState<List<ItemSpec>>,
) = DailyReportContent(
    backgroundColor, borderColor, surfaceColor, searchBackground, placeholderColor, accentColor,
    sortOrder.value.isNotEmpty(), textColor, searchQuery, placeholderColor, sortOrder,
)(paddingValues)

/**
 * Sizes in dp. Changing one resizes every component that reads it.
 */
object ComponentDimens {
    val icon_l = 24.dp
    val icon_xs = 2.dp
    val icon_m = 20.dp
    val button_primary_height = 64.dp
}

/**
 * Title of the tweet converter tool, in 18 sp bold.
 */
@Composable
fun TweetConverterTitle() = Text("发推神语", fontSize = 18.sp, fontWeight = FontWeight.Bold)
