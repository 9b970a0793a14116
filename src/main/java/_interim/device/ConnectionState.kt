// INTERIM (device branch only): stand-in for the agents part's relay connection state, so
// SpeechWsListener compiles before that part lands in main. Drop with this folder.
package app.binding.model

enum class ConnectionState { Disconnected, Connecting, Connected, Reconnecting, AuthExpired }
