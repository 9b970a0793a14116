/*
 * Room entity mapping one row of the voice_stick_devices table: the device's identity, address,
 * default flag and connection history.
 */
package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because of autoGenerate, passing an id of 0 on insert lets Room assign the key.
 */
@Entity(tableName = "voice_stick_devices")
data class CalsaRoDevice(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val deviceId: String,
    val displayName: String,
    val bleAddress: String,
    val hardware: String?,
    val firmwareVersion: String?,
    val isDefault: Boolean,
    val interactionMode: String,
    val lastSeenAt: Long?,
    val lastConnectedAt: Long?,
    val lastFailure: String?
)
