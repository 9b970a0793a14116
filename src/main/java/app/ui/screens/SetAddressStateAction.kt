/*
 * A click callback that writes an address into a shared state. Types 0, 1 and 2 store the address
 * itself, and any other type stores a copy prepared as a duplicate.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

class SetAddressStateAction(
    val address: TransmissionAddress,
    val addressState: MutableState<TransmissionAddress?>,
    val type: Int
) : Function0<Unit> {
    override fun invoke() {
        // For other types, for example 3, the copy gets id 0, isDefault false and current
        // timestamps. Its name is addressName plus a fixed suffix, or null when addressName is
        // null.
        when (this.type) {
            0, 1, 2 -> this.addressState.value = this.address
            else -> this.addressState.value = this.address.copy(
                id = 0,
                name = this.address.addressName?.let { "$it \u526f\u672C" },
                isDefault = false,
                createTime = System.currentTimeMillis(),
                updateTime = System.currentTimeMillis()
            )
        }
    }
}
