package app.ui.screens
import androidx.compose.runtime.Composable
@Composable fun TransmissionListScreen(onBack: () -> Unit) {}
