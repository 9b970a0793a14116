package app.adddevice
import androidx.compose.runtime.Composable
@Composable fun AddCalsaRoDeviceScreen(onBack: () -> Unit) {}
