/*
 * Room entity for one row of transmission_addresses: a saved URL with an optional name and a
 * default flag.
 */
package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Both timestamps default to construction time in milliseconds, and copy() keeps the old values
 * unless new ones are passed.
 */
@Entity(tableName = "transmission_addresses")
data class TransmissionAddress(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val url: String,            //地址URL
    val name: String?,          //地址名称
    val isDefault: Boolean,     //是否为默认地址
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis()
)
