package app.ui.screens

import app.dao.AppDaoSet
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress

/**
 * Removes the given address from storage.
 */
internal suspend fun deleteAddress(dao: AppDaoSet, address: AIAssistantAddress) {
    // This runs on whatever dispatcher the caller uses. deleteAndClearState moves it onto IO.
    dao.delete(address)
}
