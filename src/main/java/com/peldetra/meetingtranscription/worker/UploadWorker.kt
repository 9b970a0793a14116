/*
 * A WorkManager coroutine worker that sends locally stored recording files to a server as
 * multipart POST requests. doWork reads the pending records through getPendingRecords. With no
 * records it succeeds at once, with one it calls upload directly, and with more it loops through
 * uploadBatch. upload writes UPLOADING to the record, checks the file and a token from userDao,
 * sends the request through the shared OkHttpClient, and writes SUCCESS or FAILED back with
 * copy(). The Result it returns decides whether WorkManager runs the work again, and a success
 * also sends a broadcast limited to this app's package.
 */
package com.peldetra.meetingtranscription.worker

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.UploadRecord
import java.io.File
import java.util.concurrent.TimeUnit
import app.dao.RecordingMenuState as UploadStatus
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class UploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    
    /**
     * Both DAOs come from AppDatabase.getDatabase(context). recordDao holds the upload rows whose
     * status this worker rewrites, and userDao supplies the authorization token.
     */
    private val recordDao = AppDatabase.getDatabase(context).uploadRecordDao()
    private val userDao = AppDatabase.getDatabase(context).userDao()
    
    /**
     * A stall longer than 30 seconds in connecting, writing or reading throws a timeout, which
     * upload's inner catch turns into a FAILED status.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Any exception that escapes getPendingRecords or the chosen branch yields Result.failure(),
     * so WorkManager does not rerun this work.
     */
    override suspend fun doWork(): Result {
        return try {
            Log.d("UploadWorker", "Starting upload work")
            val uploadRecords = getPendingRecords(recordDao)
            Log.d("UploadWorker", "Found ${uploadRecords.size} pending records")

            when {
                uploadRecords.isEmpty() -> {
                    Log.d("UploadWorker", "No pending records to upload")
                    Result.success()
                }
                // With exactly one record, upload's Result is returned unchanged, so a retry for a
                // missing file or token reaches WorkManager. In batch mode the same retry only
                // counts as a failure.
                uploadRecords.size == 1 -> {
                    Log.d("UploadWorker", "Handling single upload")
                    upload(uploadRecords.first())
                }
                else -> {
                    Log.d("UploadWorker", "Handling batch upload for ${uploadRecords.size} files")
                    uploadBatch(uploadRecords)
                }
            }
        } catch (e: Exception) {
            Log.e("UploadWorker", "Error in doWork", e)
            Result.failure()
        }
    }

    /**
     * Records are uploaded one at a time in list order, and a failure does not stop the loop. Any
     * result other than Success, including retry, is counted as a failure. For example, 3 records
     * with 2 successes and 1 retry log "Success: 2, Failures: 1" and return failure.
     */
    private suspend fun uploadBatch(records: List<UploadRecord>): Result {
        Log.d("UploadWorker", "Starting batch upload for ${records.size} files")
        var failureCount = 0
        var successCount = 0

        for (record in records) {
            try {
                val result = upload(record)
                if (result is Result.Success) {
                    successCount++
                } else {
                    failureCount++
                }
            } catch (e: Exception) {
                Log.e("UploadWorker", "Error uploading file: ${record.fileName}", e)
                failureCount++
            }
        }

        Log.d("UploadWorker", "Batch upload completed. Success: $successCount, Failures: $failureCount")
        return if (failureCount == 0) Result.success() else Result.failure()
    }

    /**
     * Each status write copies the original record snapshot, so a later write replaces an earlier
     * one instead of merging with it. The method returns success on a 2xx response, retry for a
     * missing file or token, and failure for a non-2xx response or an exception in the inner
     * block.
     */
    private suspend fun upload(record: UploadRecord): Result {
        val context = applicationContext
        try {
            appendLogToFile(context, "Starting upload for: ${record.fileName}")
            // The path and existence of the "dty-meeting-transcription" database, taken from
            // Context.getDatabasePath, go to the log file for diagnosis on the device.
            appendLogToFile(context, "Database path: ${context.getDatabasePath("dty-meeting-transcription")}")
            appendLogToFile(context, "Database exists: ${context.getDatabasePath("dty-meeting-transcription").exists()}")
            Log.d("UploadWorker", "Starting upload for file: ${record.fileName}")

            // An exception here, including a rethrown network error, marks the record FAILED with
            // its message and returns failure. Only exceptions from the logging lines above or
            // from this catch's own database write reach the outer catch.
            try {
                // 更新状态为正在上传
                recordDao.updateRecord(
                    record.copy(
                        status = UploadStatus.UPLOADING,
                        updateTime = System.currentTimeMillis()
                    )
                )
                Log.d("UploadWorker", "Updated status to UPLOADING for ${record.fileName}")

                val file = File(record.filePath)
                appendLogToFile(context, "File path: ${file.absolutePath}")
                appendLogToFile(context, "File exists: ${file.exists()}")
                appendLogToFile(context, "File can read: ${file.canRead()}")
                appendLogToFile(context, "File size: ${file.length()}")

                // A missing file is stored as FAILED, yet the method returns retry, so in single
                // mode WorkManager schedules another run while the row still reads FAILED.
                if (!file.exists()) {
                    val errorMsg = "File not found: ${record.filePath}"
                    appendLogToFile(context, errorMsg)
                    recordDao.updateRecord(
                        record.copy(
                            status = UploadStatus.FAILED,
                            updateTime = System.currentTimeMillis(),
                            errorMessage = errorMsg
                        )
                    )
                    return Result.retry()
                }

                //获取token,先校验有效性
                val validToken = userDao.getValidToken()
                Log.d("UploadWorker", "Valid token present: ${validToken != null}")
                // A null from getValidToken marks the record FAILED and returns retry, so a later
                // run can look for a token again.
                if (validToken == null) {
                    Log.e("UploadWorker", "Token is expired or user not found")
                    appendLogToFile(context, "Token is expired or user not found")
                    recordDao.updateRecord(
                        record.copy(
                            status = UploadStatus.FAILED,
                            updateTime = System.currentTimeMillis(),
                            errorMessage = "Token is expired or user not found"
                        )
                    )
                    return Result.retry()
                }

                // The file goes into one form part named "files", with its own name as the
                // filename and the media type from getMediaType. OkHttp streams the body from disk
                // when it writes the request.
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "files",
                        file.name,
                        file.asRequestBody(getMediaType(file))
                    )
                    .build()

                // The token is used as the entire Authorization header value, with no prefix added
                // here. The URL comes from uploadUrl applied to the context and the fixed address.
                val request = Request.Builder()
                    .url(uploadUrl(context, "https://uploads.example/api/v1/files/upload/multiple"))
                    .header("Authorization", validToken)
                    .post(requestBody)
                    .build()

                appendLogToFile(context, "Sending request to: ${request.url}")
                appendLogToFile(context, "Request headers: ${request.headers.names()}")
                Log.d("UploadWorker", "Sending upload request for ${record.fileName}")

                try {
                    val response = okHttpClient.newCall(request).execute()
                    appendLogToFile(context, "Response code: ${response.code}")
                    appendLogToFile(context, "Response message: ${response.message}")
                    // The body is read only for non-2xx responses, because string() consumes it.
                    // close() then releases the connection, and isSuccessful still works
                    // afterwards because it depends only on the status code.
                    if (!response.isSuccessful) {
                        appendLogToFile(context, "Response body: ${response.body?.string()}")
                    }
                    response.close()

                    if (response.isSuccessful) {
                        Log.d("UploadWorker", "Upload successful for ${record.fileName}")
                        recordDao.updateRecord(
                            record.copy(
                                status = UploadStatus.SUCCESS,
                                updateTime = System.currentTimeMillis()
                            )
                        )
                        //更新数据库后，发送广播。
                        val intent = Intent("com.peldetra.meetingtranscription.UPLOAD_COMPLETED").setPackage(context.packageName)
                        // The broadcast goes out only after the SUCCESS row is written, so a
                        // receiver that reads the database sees the new status.
                        context.sendBroadcast(intent)

                        return Result.success()
                    } else {
                        Log.e("UploadWorker", "Upload failed for ${record.fileName}: ${response.message}")
                        val error = "Upload failed: ${response.message}"
                        recordDao.updateRecord(
                            record.copy(
                                status = UploadStatus.FAILED,
                                updateTime = System.currentTimeMillis(),
                                errorMessage = error
                            )
                        )
                        // A non-2xx response returns failure rather than retry, so WorkManager
                        // does not try this upload again.
                        return Result.failure()
                    }
                } catch (e: Exception) {
                    // The error is logged with its stack trace and rethrown, so the enclosing
                    // catch records FAILED and returns failure.
                    appendLogToFile(context, "Network error: ${e.message}")
                    appendLogToFile(context, "Network error stack trace: ${e.stackTraceToString()}")
                    throw e
                }
            } catch (e: Exception) {
                Log.e("UploadWorker", "Error uploading ${record.fileName}", e)
                recordDao.updateRecord(
                    record.copy(
                        status = UploadStatus.FAILED,
                        updateTime = System.currentTimeMillis(),
                        errorMessage = e.message
                    )
                )
                return Result.failure()
            }
        } catch (e: Exception) {
            // Only failures outside the inner block land here, such as the first logging calls or
            // the inner catch's own database update. They return retry and leave the record's
            // status as it was last written.
            appendLogToFile(context, "Upload error: ${e.message}")
            appendLogToFile(context, "Error type: ${e.javaClass.name}")
            appendLogToFile(context, "Stack trace: ${e.stackTraceToString()}")
            return Result.retry()
        }


    }
}
