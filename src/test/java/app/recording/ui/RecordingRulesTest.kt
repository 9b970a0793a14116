package app.recording.ui

import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubs.MediaStoreStandIn

@RunWith(RobolectricTestRunner::class)
class RecordingRulesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test fun durationIsMinutesAndSecondsWithoutHourWrap() {
        val long = File(ctx.filesDir, "long.m4a").apply { writeText("x") }
        // 3725000 ms is 3725 s, which is 62 min 5 s; minutes are not wrapped into hours.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ctx, Uri.fromFile(long)), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000")
        assertEquals("62:05", getAudioDuration(ctx, long))
        // A file with no metadata gives "00:00" instead of failing.
        assertEquals("00:00", getAudioDuration(ctx, File(ctx.filesDir, "none.m4a")))
    }

    @Test fun importKeepsDisplayNameInRecordingDirectory() = runBlocking {
        MediaStoreStandIn.install(ctx)
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1)
        val copied = handleFileSelection(ctx, uri, "wav")!!
        assertEquals(File(ctx.getExternalFilesDir(null), "memo.wav"), copied)
        assertEquals(MediaStoreStandIn.WAV.size.toLong(), copied.length())
    }

    @Test fun resetAllClearsQueryAndSelection() {
        val expanded = androidx.compose.runtime.mutableStateOf(true)
        val query = androidx.compose.runtime.mutableStateOf<Any?>("周会")
        val selected = androidx.compose.runtime.mutableStateOf<Any?>("a.m4a")
        // One call resets all three: expanded to false, query to "" and selection to null.
        ScreenActionLambda(0, expanded, query, selected).invoke()
        assertEquals(listOf(false, "", null), listOf(expanded.value, query.value, selected.value))
    }
}
