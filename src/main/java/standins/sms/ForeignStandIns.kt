// TEMPORARY (sms part): compile-only stand-ins for other parts' types that the shared multi-kind
// files of the SMS screen (LazyColumnContent, ListItemContent, ScreenContentLambda4, HeaderLambda,
// DropdownMenuBoxLambda) name outside their SMS kinds and that are not in the build on main yet.
// The SMS jobs reach none of them except SelectorLambda kinds 9 and 17, which that copy performs.
// Delete each file (and the folder's include line) when the owner's real type is in the build.
@file:Suppress("unused", "UNUSED_PARAMETER")
