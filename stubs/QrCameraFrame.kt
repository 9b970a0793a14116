// Stand-in for the camera device: one greyscale (Y-plane) camera frame showing a QR code of the
// given text, drawn with ZXing's encoder, for the scanner's analyser to decode.
package stubs

import android.graphics.Rect
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer

class QrCameraFrame(text: String, private val size: Int = 240) : ImageProxy {
    private val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    private val y = ByteBuffer.wrap(ByteArray(size * size) { i -> if (bits[i % size, i / size]) 0 else -1 })
    var closed = false

    override fun close() { closed = true }
    override fun getCropRect() = Rect(0, 0, size, size)
    override fun setCropRect(rect: Rect?) {}
    override fun getFormat() = android.graphics.ImageFormat.YUV_420_888
    override fun getHeight() = size
    override fun getWidth() = size
    /**
     * Only the Y plane; a real YUV_420_888 ImageProxy has three planes.
     */
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
        override fun getRowStride() = size
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = y
    })
    override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException("no camera metadata")
    @androidx.camera.core.ExperimentalGetImage
    override fun getImage(): android.media.Image? = null
}
