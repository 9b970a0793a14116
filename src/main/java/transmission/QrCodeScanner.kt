/*
 * Shows a full-screen QR scanner once camera permission is granted, and otherwise a dialog that
 * can ask for it again. QrCodeScanner requests the permission and chooses between the dialog and
 * ScannerContent. ScannerContent remembers the camera provider future, a single-thread executor, a
 * MultiFormatReader and three state holders. It hands all of them, with the result callback, to
 * CameraPreview as the AndroidView factory. A close button, a 250 dp framed guide and a caption
 * are layered over the preview, and leaving the composition clears the camera and detection state.
 */
package transmission

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.zxing.MultiFormatReader
import java.util.concurrent.Executors

@Composable
fun PermissionRationaleDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside or pressing back, and pressing the cancel button, all call the same
    // onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = onConfirm) { Text("去授权") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text("相机权限可供扫描") },
        text = { Text("已禁止权限，无法启用相机，如要使用扫描功能，请在设置中授予相机权限。") }
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun QrCodeScanner(onDismiss: () -> Unit, onScanResult: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current

    val permissionState = rememberPermissionState("android.permission.CAMERA")
    // Keyed on Unit, so the request launches only on the first composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { permissionState.launchPermissionRequest() }
    // Until the status reads granted, including before the first answer arrives, the rationale
    // dialog is shown instead of the camera.
    if (permissionState.status.isGranted) {
        ScannerContent(onScanResult, onDismiss, context, lifecycle)
    } else {
        // Confirm launches the system request again, so a later grant switches this branch to the
        // scanner; cancel leaves through onDismiss.
        PermissionRationaleDialog(
            onConfirm = { permissionState.launchPermissionRequest() },
            onDismiss = onDismiss
        )
    }
}

@Composable
fun ScannerContent(
    onResult: (String) -> Unit,
    onDismiss: () -> Unit,
    context: Context,
    lifecycle: LifecycleOwner
) {
    // Each remember keeps one instance for the life of this composition, so recompositions reuse
    // the same provider future, executor and reader instead of creating new ones.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    // detected starts null and codeReported starts false. Together with cameraRef, these holders
    // are passed to CameraPreview as the holders themselves, not as their current values.
    val detected = remember { mutableStateOf<String?>(null) }
    val cameraRef = remember { mutableStateOf<Camera?>(null) }
    val codeReported = remember { mutableStateOf(false) }
    // A single-thread executor runs the tasks queued on it one at a time, in order.
    val analyzerExecutor = remember { Executors.newSingleThreadExecutor() }
    val zxingReader = remember { MultiFormatReader() }

    Box(modifier = Modifier.fillMaxSize()) {
        // AndroidView runs the factory once to build the view and does not rebuild it on
        // recomposition, so the remembered holders passed here are the lasting link to the camera
        // side.
        AndroidView(
            factory = CameraPreview(
                cameraProviderFuture, lifecycle, detected, analyzerExecutor, zxingReader,
                codeReported, onResult, cameraRef
            ),
            modifier = Modifier.fillMaxSize()
        )

        // Children of a Box stack in order, so this row is drawn over the preview, with the close
        // button at the top end.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // RoundedCornerShape(50) means 50 percent corners, which gives a round,
            // half-transparent dark backing so the white icon stays visible over the camera image.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(50))
            ) {
                Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
            }
        }

        Box(
            Modifier
                .fillMaxSize()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // Top arrangement keeps the frame and its caption together, and the outer Box centres
            // them as one group.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // CornerMarkerDrawer.INSTANCE is passed as the draw callback for the 250 dp square
                // that the caption below refers to.
                Canvas(Modifier.size(250.dp), CornerMarkerDrawer.INSTANCE)
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "将二维码放入框内扫描",
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }

    // Clear the held camera and scan state when leaving the screen
    DisposableEffect(Unit) {
        onDispose {
            cameraRef.value = null
            detected.value = null
        }
    }
}
