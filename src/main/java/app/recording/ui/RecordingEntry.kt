package app.recording.ui

/** A recording held as the current one in a screen state (ActionLambda kind 20). */
interface RecordingEntry
