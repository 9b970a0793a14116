package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import app.dao.TransmissionAddressDao
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/**
 * 保存传输地址，并在需要时设置为默认
 */
suspend fun SaveTransmissionAddressJob(
    name: String,
    url: String,
    isDefault: Boolean,
    database: TransmissionAddressDao,
    preferences: SharedPreferences,
    addressState: MutableState<TransmissionAddress?>
) {
    val db = database.database
    // An existing address is identified by a positive addressId. A null state, or an id of zero or
    // less, leads to an insert instead.
    val addressId: Long? = if (addressState.value != null && addressState.value!!.addressId > 0) {
        // 更新现有地址
        val updatedAddress = addressState.value!!.copy(
            url = url,
            name = name.ifEmpty { null },
            isDefault = isDefault,
            updateTime = System.currentTimeMillis()
        )
        // When isDefault is true, the copied fields and the default flag are written in one
        // transaction, keyed by the id.
        if (isDefault) {
            // 在事务中设为默认
            db.withTransaction {
                database.updateTransmissionAddress(updatedAddress)
                database.updateTransmissionAddressAsDefault(updatedAddress.addressId)
            }
            updatedAddress.addressId
        } else {
            database.updateTransmissionAddress(updatedAddress)
            // A non-default save yields null, so the stored preference is left unchanged.
            null
        }
    } else {
        // 新建地址
        val newAddress = TransmissionAddress(
            url = url,
            name = name.ifEmpty { null },
            isDefault = isDefault
        )
        // The new row is inserted before any transaction starts. The default flag is then set on
        // the id the insert returned.
        val insertedId = database.insertTransmissionAddress(newAddress)
        if (isDefault) {
            // 在事务中设为默认
            db.withTransaction {
                database.updateTransmissionAddressAsDefault(insertedId)
            }
            insertedId
        } else {
            null
        }
    }

    // The preference is written only when the address became default and an id is known. apply()
    // writes asynchronously.
    if (isDefault && addressId != null) {
        with(preferences.edit()) {
            putLong("selected_transmission_address_id", addressId)
            apply()
        }
    }
}
