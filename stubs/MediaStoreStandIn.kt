// Stand-in for the phone's media store (authority "media"), for tests: one short generated WAV
// under Download/Bluetooth/, listed by the audio query and readable through openInputStream
// (Robolectric's content resolver serves the bytes).
package stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import java.io.ByteArrayInputStream
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder

class MediaStoreStandIn : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            val row = mapOf("_id" to 1L, "_display_name" to "memo.wav", "_size" to WAV.size.toLong(), "date_modified" to 1_700_000_000L,
                "relative_path" to "Download/Bluetooth/", "owner_package_name" to "com.android.bluetooth")
            // Ignores the uri, selection and sort, unlike the media store, always giving this one
            // row; a null projection throws instead of giving all columns.
            addRow(projection!!.map { row[it] })
        }

    override fun getType(uri: Uri) = "audio/wav"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val WAV = wav(8000)

        /** Registers the stand-in under "media" and its file's bytes with the content resolver. */
        fun install(context: Context) {
            Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create("media")
            shadowOf(context.contentResolver).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1)) { ByteArrayInputStream(WAV) }
        }

        /** A mono 16-bit PCM WAV of the given number of silent samples at 8 kHz. */
        fun wav(samples: Int): ByteArray = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples * 2)
        }.array()
    }
}
