// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package transmission

class TransmissionWsClient
