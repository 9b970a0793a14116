package app.recording.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.agents.AgentStore
import app.records.DeviceRecordRepository
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * One class serves several unrelated callback roles; mode selects the behaviour, and mode 17
 * silences all profile-installer logging.
 */
class ProfileInstallCallback(@JvmField val mode: Int) :
    n.n_2, androidx.lifecycle.f0_2, w3.k_2, z1.b_2 {

    private fun noOp() {}

    private fun onResultReceived(resultCode: Int, resultObject: Serializable?) {}

    /**
     * Maps a profile-install result code to its constant name for logging; unknown codes log an
     * empty message.
     */
    override fun c(resultCode: Int, resultObject: Serializable?) {
        if (mode != 17) {
            val message = when (resultCode) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
            // Codes 6, 7 and 8 carry the failure cause
            if (resultCode != 6 &&
                resultCode != 7 &&
                resultCode != 8) {
                Log.d("ProfileInstaller", message)
            } else {
                // For these codes resultObject is cast to Throwable, so a non-null value of any
                // other type throws ClassCastException here.
                Log.e("ProfileInstaller", message, resultObject as Throwable?)
            }
        }
    }

    override fun f() {
        if (mode != 17) {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    /**
     * Double-checked lazy singleton: the unlocked read skips locking once set, and the second read
     * under the lock stops two threads both creating an instance. The application context is kept
     * so no activity is retained.
     */
    fun getCacheInstance(context: Context): DeviceRecordRepository {
        val cached = DeviceRecordRepository.instance
        if (cached != null) {
            return cached
        }
        synchronized(this) {
            val current = DeviceRecordRepository.instance
            if (current != null) {
                return current
            }
            val created = DeviceRecordRepository(context.applicationContext)
            DeviceRecordRepository.instance = created
            return created
        }
    }

    /**
     * Same double-checked pattern as getCacheInstance, locking on this callback object rather than
     * on AgentStore.
     */
    fun getStorageInstance(context: Context): AgentStore {
        val cached = AgentStore.instance
        if (cached != null) {
            return cached
        }
        synchronized(this) {
            val current = AgentStore.instance
            if (current != null) {
                return current
            }
            val created = AgentStore(context.applicationContext)
            AgentStore.instance = created
            return created
        }
    }

    override fun d(name: Any?) {
        J3.k_2.b(name, "name")
    }

    override fun a(menu: n.i_2, allMenusAreClosing: Boolean) {}

    /**
     * Mode chooses which model is created; modelClass is ignored, so every class requested gets
     * the same kind of model.
     */
    override fun b(modelClass: Class<*>): androidx.lifecycle.c0_2 {
        return when (mode) {
            3 -> o0.D(true)
            5 -> t0.c_2()
            else -> x1.p_2()
        }
    }

    /**
     * The extras are ignored and every branch delegates to b, so both factory paths always create
     * the same model.
     */
    override fun e(modelClass: Class<*>, extras: r0.b_2): androidx.lifecycle.c0_2 {
        return when (mode) {
            3 -> b(modelClass)
            5 -> b(modelClass)
            else -> b(modelClass)
        }
    }

    override fun k(subMenu: n.s_2): Boolean {
        return false
    }

    // Mode 9 copies everything into a single buffer; otherwise the buffers are combined in a composite buffer.
    fun mergeBuffers(alloc: r3.k_2, cumulation: r3.j_2, input: r3.j_2): r3.j_2 {
        // In mode 9 the cumulation is reused only if the input fits in its remaining capacity, it
        // has one reference, and W() is false; otherwise a buffer of both readable sizes is
        // allocated and the old one released.
        if (mode == 9) {
            var merged = cumulation
            if (merged.g1() > merged.a0() - input.t0() || merged.k() > 1 || merged.W()) {
                val inputReadable = input.t0()
                val expanded = (alloc as r3.b_2).a(merged.t0() + inputReadable)
                expanded.W0(merged)
                merged.release()
                merged = expanded
            }
            merged.W0(input)
            input.release()
            return merged
        }
        return when {
            // A cumulation with more than one reference is not modified in place; its bytes and
            // the input's are copied into a new buffer.
            cumulation.k() > 1 -> {
                val inputReadable = input.t0()
                val expanded = (alloc as r3.b_2).a(cumulation.t0() + inputReadable)
                expanded.W0(cumulation)
                cumulation.release()
                expanded.W0(input)
                input.release()
                expanded
            }
            // An existing composite buffer takes the input as another component without copying.
            cumulation is r3.q_2 -> {
                cumulation.Q1(input)
                cumulation
            }
            else -> {
                val bufferAlloc = alloc as r3.b_2
                val pooledBuffer: r3.q_2 =
                    if (bufferAlloc.b) bufferAlloc.c(Integer.MAX_VALUE) else bufferAlloc.d(Integer.MAX_VALUE)
                pooledBuffer.Q1(cumulation)
                pooledBuffer.Q1(input)
                pooledBuffer
            }
        }
    }

    companion object {
        @JvmStatic
        fun normalizeKey(suffix: String): String {
            // Trims, then removes all inner whitespace and lowercases with Locale.ROOT, so "My
            // Key" and " mykey " map to the same key regardless of device locale.
            val trimmed = suffix.trim()
            val pattern = Pattern.compile("\\s+")
            return pattern.matcher(trimmed).replaceAll("").lowercase(Locale.ROOT)
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context,
            destination: x1.v_2,
            arguments: Bundle?,
            hostLifecycleState: androidx.lifecycle.q_2,
            viewModelStoreProvider: x1.p_2?
        ): x1.l_2 {
            // Each entry gets a fresh random UUID as its id, so two entries for the same
            // destination stay distinct.
            val id = UUID.randomUUID().toString()
            return x1.l_2(context, destination, arguments, hostLifecycleState, viewModelStoreProvider, id, null)
        }

        @JvmStatic
        fun classifyApp(notificationTitle: String, appName: String): ReportSource {
            // Title and app name are concatenated before matching, so a keyword may also match
            // across the join; checks run in order and the first match wins, so a Bluetooth title
            // beats a browser app name.
            val lower = (notificationTitle + appName).lowercase(Locale.ROOT)
            return when {
                lower.contains("bluetooth") -> ReportSource.BLUETOOTH
                lower.contains("browser") || lower.contains("chrome") ||
                    notificationTitle.contains("浏览器") -> ReportSource.BROWSER
                lower.contains("tencent") || lower.contains("micromsg") ||
                    lower.contains("wechat") || lower.contains("weixin") ||
                    i4.r_2.R(appName, "微信", false) -> ReportSource.WECHAT
                lower.contains("oshare") || lower.contains("oneplus") ||
                    notificationTitle.contains("互传") -> ReportSource.ONEPLUS_SHARE
                lower.contains("download") || notificationTitle.contains("下载") -> ReportSource.DOWNLOAD
                else -> ReportSource.OTHER
            }
        }
    }
}
