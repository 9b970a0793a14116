package app.calsaro.ui
import androidx.compose.runtime.Composable
@Composable fun DeviceDetailScreen(deviceId: String, onBack: () -> Unit) {}
@Composable fun DeviceManagementScreen(onBack: app.ui.screens.NavigationActionLambda, onNavigateToScan: app.ui.screens.NavigationActionLambda, onNavigateToDetail: app.navigation.NavGraphLambda) {}
