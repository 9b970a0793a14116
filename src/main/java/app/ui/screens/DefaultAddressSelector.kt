/*
 * Keeps the selected address valid against the current list. An existing selection whose id is
 * still present is left alone; otherwise the saved preference id is restored, then the
 * default-flagged address, then the first one.
 */
package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/**
 * 默认地址选择器
 */
internal suspend fun selectDefaultAddress(
    preferences: SharedPreferences,
    addresses: State<List<TransmissionAddress>>,
    selectedAddress: MutableState<TransmissionAddress?>
) {
    // An empty list clears the selection but leaves the saved id, so it can be restored when
    // addresses return.
    if (addresses.value.isEmpty()) {
        selectedAddress.value = null
        return
    }

    // 检查当前选中地址是否有效
    val currentSelected = selectedAddress.value
    val needNewSelection = currentSelected == null || !addresses.value.any { it.addressId == currentSelected.addressId }

    if (needNewSelection) {
        // 优先恢复已保存的地址
        val preferredAddress = preferences
            .getLong("selected_transmission_address_id", -1L)
            .takeIf { it != -1L }
            ?.let { savedId ->
                addresses.value.find { it.addressId == savedId }
            }

        // A restored address is not written back, because its id is already stored.
        if (preferredAddress != null) {
            selectedAddress.value = preferredAddress
            return
        }

        // 其次选择默认地址，否则取第一个
        val newSelected = addresses.value.find { it.isDefault }
            ?: addresses.value.firstOrNull()

        selectedAddress.value = newSelected
        newSelected?.let {
            preferences.edit().putLong("selected_transmission_address_id", it.addressId).apply()
        }
    }
}
