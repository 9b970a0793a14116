package app.calsaro.ui
import androidx.compose.runtime.Composable
@Composable fun DeviceDetailScreen(deviceId: String, onBack: () -> Unit) {}
