package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table of signed-in users, keyed by userId, so inserting an existing id conflicts with the
 * stored row.
 */
@Entity(tableName = "users")
data class User(
    @PrimaryKey val userId: String,
    val userEmail: String,
    val accessToken: String,
    val tokenType: String,
    val expire: Long,
    val updateTime: Long,
    val displayName: String
) {
    /** The access token still holds (expire is a time in milliseconds). */
    val isValid: Boolean get() = expire > System.currentTimeMillis()
}
