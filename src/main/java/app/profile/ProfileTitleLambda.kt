package app.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Bold title text of the profile screen.
object ProfileTitleLambda {
    @Composable
    operator fun invoke() {
        // Plain title text with no state or parameters.
        Text(text = "我的", fontWeight = FontWeight.Bold)
    }
}
