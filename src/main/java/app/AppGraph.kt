package app

/**
 * Lets code in package app name the graph without importing app.di.
 */
typealias AppGraph = app.di.AppGraph
