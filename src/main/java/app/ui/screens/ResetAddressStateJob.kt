package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.dao.TransmissionAddressDao
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存地址，完成后重置状态
 */
suspend fun ResetAddressStateJob(
    name: String,
    url: String,
    isDefault: Boolean,
    database: TransmissionAddressDao,
    preferences: SharedPreferences,
    addressState: MutableState<TransmissionAddress?>,
    loadingState: MutableState<Boolean>
) {
    // 在后台线程执行保存操作
    withContext(Dispatchers.IO) {
        // The save runs on the IO dispatcher. If it throws, the two resets below are skipped, so
        // loading stays true.
        SaveTransmissionAddressJob(
            name = name,
            url = url,
            isDefault = isDefault,
            database = database,
            preferences = preferences,
            addressState = addressState
        )
    }

    // 保存完成后重置状态
    loadingState.value = false
    // Clearing the address leaves no current address, so the next save is treated as an insert.
    addressState.value = null
}
