package app.recording.data

/** One row of the recording list with its upload status. */
typealias ReportItem = app.recording.ui.RecordingFileItem
