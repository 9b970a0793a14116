// TEMPORARY, branch sms only: compile-only stand-ins for other parts' types that the shared
// multi-kind files of the SMS screen (LazyColumnContent, ListItemContent, ScreenContentLambda4,
// HeaderLambda, ActionClickHandler, CallbackLambda, DropdownMenuBoxLambda) name outside their SMS
// kinds. The SMS jobs reach none of them except ScreenButtonLambda kind 3 and SelectorLambda kinds
// 9 and 17, which these copies perform. Delete the folder (and its include line) when the owners'
// parts merge.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.calsaro

class CalsaRoConnector { fun disconnect() {} }
class CalsaRoRuntimeInfo
