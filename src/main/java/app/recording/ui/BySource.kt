/*
 * Key type that groups reports by one ReportSource.
 */
package app.recording.ui

data class BySource(val source: ReportSource) : ReportKey()
