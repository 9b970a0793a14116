package com.peldetra.meetingtranscription.data.db

/**
 * AI助手地址实体
 */
data class AIAssistantAddress(
    val id: Long = 0,
    val url: String,
    val name: String?,
    val isDefault: Boolean,
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis()
)
