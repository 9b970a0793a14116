package app.ui.screens

/** A callback with no argument and no result, e.g. a navigation action. */
typealias ResetCallback = () -> Unit
