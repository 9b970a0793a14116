package app.recording.ui

/** An item picked in the recording lists. */
interface SelectedItem
