/*
 * Text of a state notification whose trimmed form begins with a brace.
 */
package app.calsaro

data class StatePacket(val json: String)
