// Stand-in for the phone's media store (authority "media"), for tests: one short generated WAV
// under Download/Bluetooth/, listed by the audio query and readable through openInputStream.
package stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class MediaStoreStandIn : ContentProvider() {
    private val wav by lazy { File(context!!.cacheDir, "memo.wav").apply { writeBytes(wav(8000)) } }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            val row = mapOf("_id" to 1L, "_display_name" to "memo.wav", "_size" to wav.length(), "date_modified" to 1_700_000_000L,
                "relative_path" to "Download/Bluetooth/", "owner_package_name" to "com.android.bluetooth")
            addRow(projection!!.map { row[it] })
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(wav, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "audio/wav"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** A mono 16-bit PCM WAV of the given number of silent samples at 8 kHz. */
        fun wav(samples: Int): ByteArray = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples * 2)
        }.array()
    }
}
