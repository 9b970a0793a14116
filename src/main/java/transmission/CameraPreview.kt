package transmission

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executor

/**
 * AndroidView factory of the QR scanner: binds a camera preview and a ZXing analyser to the
 * lifecycle and reports the first decoded text to onResult (codeReported marks it reported).
 */
class CameraPreview(
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val lifecycle: LifecycleOwner,
    private val detected: MutableState<String?>,
    private val executor: Executor,
    private val reader: MultiFormatReader,
    private val codeReported: MutableState<Boolean>,
    private val onResult: (String) -> Unit,
    private val cameraRef: MutableState<Camera?>,
) : (Context) -> View {
    override fun invoke(context: Context): View {
        val view = PreviewView(context)
        // The view carries its analyser, so a frame source other than the camera can reach it.
        view.tag = this
        // The listener runs on the main executor, since CameraX binds to the lifecycle on the main
        // thread.
        future.addListener({
            // Any setup failure is logged, and the view stays without a camera feed.
            runCatching {
                val preview = Preview.Builder().build()
                preview.surfaceProvider = view.surfaceProvider
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                analysis.setAnalyzer(executor) { analyze(it) }
                val provider = future.get()
                // unbindAll comes first, so a recreated view leaves no earlier use cases bound.
                provider.unbindAll()
                // The bound camera is stored in cameraRef for use outside this class.
                cameraRef.value = provider.bindToLifecycle(lifecycle, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            }.onFailure { android.util.Log.e("QrCodeScanner", "相机启动失败", it) }
        }, ContextCompat.getMainExecutor(context))
        return view
    }

    /** Decodes the luminance plane of one frame; a frame without a code is skipped. */
    fun analyze(image: ImageProxy) {
        try {
            // Once a code is reported, later frames return here but are still closed by finally.
            if (codeReported.value) return
            val plane = image.planes[0]
            // Plane 0 is the luminance plane of YUV_420_888, and its bytes are copied because the
            // buffer is invalid after close.
            val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
            // rowStride is the data width and may exceed image.width due to padding, and the crop
            // keeps only image.width columns.
            val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
            // A frame without a code yields null and returns early.
            val text = runCatching { reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull() ?: return
            // This is set on the analysis thread before posting, so frames already in flight stop
            // at the check above.
            codeReported.value = true
            // The result is delivered on the main thread, where Compose state and UI callbacks
            // belong.
            Handler(Looper.getMainLooper()).post {
                detected.value = text
                onResult(text)
            }
        } finally {
            // decodeWithState keeps state between calls, so the reader is reset after every frame.
            reader.reset()
            // Every frame must be closed, or ImageAnalysis stops delivering new ones.
            image.close()
        }
    }
}
