package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * senderFilter and enabled are indexed for matching incoming senders against enabled rules.
 */
@Entity(
    tableName = "sms_forward_rules",
    indices = [
        Index(value = ["senderFilter"]),
        Index(value = ["enabled"])
    ]
)
/**
 * id is the parent key for SmsForwardMessage.ruleId; deleting a rule also removes its messages.
 */
data class SmsForwardRule(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String?,
    val senderFilter: String,
    val subscriptionId: Int?,
    val webhookUrl: String,
    val apiKey: String,
    val enabled: Boolean,
    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis()
)
