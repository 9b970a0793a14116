/*
 * Room entity tracking one file upload in upload_records: the file's path, name, size and SHA-256
 * hash, its status, retry count and last error.
 */
package com.peldetra.meetingtranscription.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.dao.RecordingMenuState

@Entity(tableName = "upload_records")
data class UploadRecord(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val filePath: String,
    val fileName: String,
    val fileSize: Long,
    val fileSha256: String,
    val status: RecordingMenuState,
    val createTime: Long,
    val updateTime: Long,
    val retryCount: Int,
    val errorMessage: String?
)
