package di

/**
 * This is only an alias, so both names are the same type and need no conversion.
 */
typealias AppGraph = app.di.AppGraph
