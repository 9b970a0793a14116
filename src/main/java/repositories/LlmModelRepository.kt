/*
 * Saves and deletes LLM model rows through the DAO of the shared AppDatabase instance while
 * tracking which row is active. An id of 0 marks a new row, and after each write the id chosen to
 * become active is passed to clearActive.
 */
package repositories

import android.content.Context
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.LlmModel

class LlmModelRepository(context: Context) {
    val dao = AppDatabase.getInstance(context).llmModelDao()

    suspend fun saveModel(model: LlmModel, makeActive: Boolean): Long {
        val now = System.currentTimeMillis()
        if (model.id == 0L) {
            val active = dao.getActive()
            // A new model becomes active when requested or when no model is active yet
            val shouldActive = makeActive || active == null
            // New rows are inserted with isActive false and equal create and update times, so
            // activation comes only from the clearActive call below.
            val insertModel = model.copy(isActive = false, createTime = now, updateTime = now)
            val id = dao.insert(insertModel)
            if (shouldActive) dao.clearActive(id)
            return id
        } else {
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
