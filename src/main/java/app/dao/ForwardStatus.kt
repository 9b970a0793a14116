package app.dao

/** Forwarding state of an SmsForwardMessage, stored by its name. */
enum class ForwardStatus { PENDING, SENT, FAILED }
