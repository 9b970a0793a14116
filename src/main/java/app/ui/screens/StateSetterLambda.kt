package app.ui.screens

/** The same state setter as [app.ui.model.StateSetterCallback], used under this name by the screens. */
typealias StateSetterLambda = app.ui.model.StateSetterCallback
