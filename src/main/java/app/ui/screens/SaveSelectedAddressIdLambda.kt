package app.ui.screens

import android.content.SharedPreferences
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope

/**
 * 保存选中的地址ID到SharedPreferences
 * @param sharedPrefs SharedPreferences实例
 * @param address 要保存的地址
 * @return 在协程中执行保存操作的代码块
 */
internal fun saveSelectedAddressId(
    sharedPrefs: SharedPreferences,
    address: TransmissionAddress
): suspend CoroutineScope.() -> Unit = {
    sharedPrefs.edit()
        .putLong("selected_transmission_address_id", address.addressId)
        .apply()
}
