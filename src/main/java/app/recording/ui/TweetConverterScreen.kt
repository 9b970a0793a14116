/*
 * Lays out a two-text tool screen. It keeps input and output text as remembered state, picks a
 * light or dark palette from the system theme, and hands both to a Scaffold with an app bar on
 * top. The Scaffold body comes from TweetConverterContent, built from those colors and state
 * holders.
 */
package app.recording.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

/** 发推神语转換工具屏幕 */
object TweetConverterScreen {

    @Composable
    fun TweetConverterScreen(navController: NavController, modifier: Modifier = Modifier) {
        // Both values survive recomposition and are passed as holders rather than strings, so the
        // content can read and write the same state.
        val inputText = remember { mutableStateOf("") }
        val outputText = remember { mutableStateOf("") }
        val isDarkTheme = isSystemInDarkTheme()

        // Each color is chosen on every composition from the system theme. The first value applies
        // in dark mode and the second in light mode, while primaryColor comes from the Material
        // theme instead.
        val backgroundColor = if (isDarkTheme) Color(0xff19142a) else Color(0xfff2f2f7)
        val cardBackground = if (isDarkTheme) Color(0xff27213f) else Color.White
        val textColor = if (isDarkTheme) Color(0xffffffff) else Color(0xff1d1d1f)
        val separatorColor = if (isDarkTheme) Color(0xff38383a) else Color(0xffe0e0e0)
        val primaryColor = MaterialTheme.colorScheme.primary
        val disabledText = if (isDarkTheme) Color(0xff3a3a3c) else Color(0xffe0e0e0)
        val successText = if (isDarkTheme) Color(0xff98989d) else Color(0xff9e9e9e)

        val hintText = if (isDarkTheme) Color(0xff98989d) else Color(0xff9e9e9e)
        val copiedText = if (isDarkTheme) Color(0xff98989d) else Color(0xff9e9e9e)

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { ScreenAppBarLambda(navController, 4)() },
            containerColor = backgroundColor,
            content = TweetConverterContent(
                backgroundColor,
                textColor,
                separatorColor,
                cardBackground,
                primaryColor,
                disabledText,
                successText,
                copiedText,
                inputText,
                hintText,
                outputText
            )
        )
    }
}
