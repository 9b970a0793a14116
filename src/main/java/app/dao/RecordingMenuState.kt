package app.dao

/** Upload status of an UploadRecord, stored in upload_records.status by its name. */
enum class RecordingMenuState { PENDING, UPLOADING, SUCCESS, FAILED }
