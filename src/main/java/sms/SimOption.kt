package sms

/** A choice of the rule's SIM picker; a null subscriptionId matches messages from every SIM. */
data class SimOption(val subscriptionId: Int?, val label: String)
