package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * AI助手地址实体
 */
@Entity(tableName = "ai_assistant_addresses")
data class AIAssistantAddress(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val url: String,
    val name: String?,
    val isDefault: Boolean,
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis()
)
