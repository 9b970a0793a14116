/*
 * Saves an AI assistant address on the IO dispatcher. If savedAddress holds an entry, that entry
 * is updated; otherwise a new row is inserted. With setDefault, the row is also marked default in
 * the DAO and its id is stored in preferences. Afterwards the loading flag and the edited address
 * are cleared.
 */
package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import app.dao.AppDaoSet
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SaveAddressLauncher(
    name: String,
    url: String,
    setDefault: Boolean,
    appDaoSet: AppDaoSet,
    sp: SharedPreferences,
    savedAddress: MutableState<AIAssistantAddress?>,
    saveLoading: MutableState<Boolean>
) {
    withContext(Dispatchers.IO) {
        if (savedAddress.value != null) {
            // An empty name is stored as null.
            val newName = name.ifEmpty { null }
            // copy keeps the id and any other fields, changing only url, name, default flag and
            // update time.
            val updated = savedAddress.value!!.copy(
                url = url,
                name = newName,
                isDefault = setDefault,
                updateTime = System.currentTimeMillis()
            )
            // Both branches write the edited url and name; the default branch then moves the
            // default flag to this id.
            if (!setDefault) {
                appDaoSet.updateAIAssistantAddress(updated)
            } else {
                appDaoSet.updateAIAssistantAddress(updated)
                appDaoSet.setDefaultAIAssistantAddress(updated.id)
            }
            if (setDefault) {
                sp.edit { putLong("selected_ai_assistant_address_id", updated.id) }
            }
        } else {
            val newName = name.ifEmpty { null }
            val newAddress = AIAssistantAddress(url = url, name = newName, isDefault = setDefault)
            // The returned row id, not newAddress, identifies the new entry for the default and
            // preference steps below.
            val insertedId: Long = appDaoSet.insertAIAssistantAddress(newAddress)
            if (setDefault) {
                appDaoSet.setDefaultAIAssistantAddress(insertedId)
            }
            if (setDefault) {
                sp.edit { putLong("selected_ai_assistant_address_id", insertedId) }
            }
        }
    }
    // These resets run only after withContext returns; if a DAO call throws, they are skipped.
    saveLoading.value = false
    savedAddress.value = null
}
