package app.recording.ui

/**
 * 录音列表的分组数据类
 */
data class AudioDayGroup(
    val label: String,
    val files: List<RecordingFileItem>
)
