package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.dao.ForwardStatus

/**
 * Deleting a rule cascades and removes all of its messages.
 */
@Entity(
    tableName = "sms_forward_messages",
    foreignKeys = [
        ForeignKey(
            entity = SmsForwardRule::class,
            parentColumns = ["id"],
            childColumns = ["ruleId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["messageId"], unique = true),
        Index(value = ["status"]),
        Index(value = ["ruleId"])
    ]
)
/**
 * Each new message starts as PENDING with zero attempts and no lastError.
 */
data class SmsForwardMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val messageId: String,
    val ruleId: Long,
    val from: String,
    val body: String,
    val timestamp: Long,
    val subscriptionId: Int?,
    val simSlot: Int?,
    val partCount: Int,
    val status: ForwardStatus = ForwardStatus.PENDING,
    val attempts: Int = 0,
    val lastError: String? = null,
    val receivedAt: Long,
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis()
)
