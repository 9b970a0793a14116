package functions

/** A plain click callback, the form compiled rows take. */
typealias ComposeFunction0 = () -> Unit
