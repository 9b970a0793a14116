// TEMPORARY (sms part): compile-only stand-ins for other parts' types that the shared multi-kind
// files of the SMS screen name outside their SMS kinds and that no part holds: financechat.* (named
// only by HeaderLambda.financeChatPanel, which nothing calls). The SMS jobs reach none of them.
// Delete each file (and the folder's include line) when the owner's real type is in the build.
@file:Suppress("unused", "UNUSED_PARAMETER")
