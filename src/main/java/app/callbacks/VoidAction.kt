package app.callbacks

/** A callback without arguments or result. */
typealias VoidAction = () -> Unit
