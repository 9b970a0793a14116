package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 语音转文本模型实体
 */
@Entity(
    tableName = "speech_models",
    indices = [
        Index(value = ["isActive"]),
        Index(value = ["provider"])
    ]
)
/**
 * isActive and provider are indexed for lookups; the timestamps are fixed when the object is
 * built, so updateTime does not change by itself.
 */
data class SpeechModel(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    //模型名称
    val displayName: String,

    //提供商
    val provider: String,

    //鉴权方式
    val apiKey: String,

    //资源 ID
    val resourceId: String,

    //热词
    val hotwords: String,

    //链接
    val cloudUrl: String,

    // 是否激活
    val isActive: Boolean,

    //创建时间
    val createTime: Long = System.currentTimeMillis(),

    //更新时间
    val updateTime: Long = System.currentTimeMillis()
)
