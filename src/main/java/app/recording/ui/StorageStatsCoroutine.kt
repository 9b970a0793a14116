package app.recording.ui

import android.os.Environment
import android.os.StatFs

// Used and total bytes of external storage, or null when they cannot be read
internal suspend fun storageStatsCoroutine(): UploadItemData? {
    // Any failure reading StatFs yields null; used bytes are clamped at zero, e.g. total 100,
    // available 120 gives 0 used.
    return kotlin.runCatching {
        val stat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        val total = stat.totalBytes
        val free = stat.availableBytes
        UploadItemData((total - free).coerceAtLeast(0L), total)
    }.getOrNull()
}
