package app.host

/** The 传声筒 top bar's address callbacks (TransmissionTopBarActions.menuCallbacks). */
typealias TopBarHost = app.ui.support.CallbackLambda
