/*
 * Applies the same active-row rules to speech model rows, using the speech model DAO from the
 * shared AppDatabase instance. Deleting the active row passes the first row from getAll to
 * clearActive. Deleting does nothing when the id is unknown, and nothing further when no rows
 * remain.
 */
package repositories

import android.content.Context
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.SpeechModel

class SpeechModelRepository(context: Context) {
    val dao = AppDatabase.getInstance(context).speechModelDao()

    suspend fun saveModel(model: SpeechModel, makeActive: Boolean): Long {
        val now = System.currentTimeMillis()
        if (model.id == 0L) {
            val active = dao.getActive()
            // A new model becomes active when requested or when no model is active yet
            val shouldActive = makeActive || active == null
            val insertModel = model.copy(isActive = false, createTime = now, updateTime = now)
            val id = dao.insert(insertModel)
            if (shouldActive) dao.clearActive(id)
            return id
        } else {
            // Existing rows keep their createTime and refresh only updateTime, and when makeActive
            // is false, isActive is written as the model carries it.
            dao.update(model.copy(updateTime = now))
            if (makeActive) dao.clearActive(model.id)
            return model.id
        }
    }

    suspend fun deleteModel(id: Long) {
        val model = dao.getById(id) ?: return
        val wasActive = model.isActive
        dao.deleteById(id)
        if (wasActive) {
            val firstModel = dao.getAll().firstOrNull()
            if (firstModel != null) {
                dao.clearActive(firstModel.id)
            }
        }
    }
}
