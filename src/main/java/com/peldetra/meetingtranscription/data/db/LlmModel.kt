package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexed on isActive so the active model can be looked up without a full table scan.
 */
@Entity(
    tableName = "llm_models",
    indices = [
        Index(value = ["isActive"])
    ]
)
/**
 * createTime and updateTime are set at construction, so a copy keeps the old updateTime unless it
 * is passed explicitly.
 */
data class LlmModel(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val displayName: String,

    val baseUrl: String,

    val apiKey: String,

    val model: String,

    val isActive: Boolean,

    val createTime: Long = System.currentTimeMillis(),

    val updateTime: Long = System.currentTimeMillis()
)
