package app.ui.screens

import app.dao.AppDaoSet
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress

/**
 * This removes the given address from storage. It sends nothing.
 */
internal suspend fun sendTestAddress(dao: AppDaoSet, address: AIAssistantAddress) {
    dao.delete(address)
}
