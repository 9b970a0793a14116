/*
 * Copies a transmission URL stored under "transmission_address" in the "app_settings" preferences
 * into the address table as the default entry, but only when that table is still empty. It then
 * removes the preference key.
 */
package app.ui.screens

import android.content.Context
import app.dao.TransmissionAddressDao
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

// Moves the address kept in preferences into the database when no address is stored yet.
internal suspend fun DefaultAddressMigration(context: Context, dao: TransmissionAddressDao) {
    val prefs = context.getSharedPreferences("app_settings", 0)
    val legacyUrl = prefs.getString("transmission_address", null)
    
    if (legacyUrl != null && legacyUrl.length > 0) {
        val existing = dao.getAllAddresses()
        
        if (existing.isEmpty()) {
            val newAddress = TransmissionAddress(
                name = "默认地址",
                url = legacyUrl,
                isDefault = true
            )
            dao.insert(newAddress)
            // The key is removed only after a successful insert, so if addresses already exist,
            // the preference value stays in place.
            prefs.edit().remove("transmission_address").apply()
        }
    }
}
