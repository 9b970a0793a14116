/*
 * Maps a chat message to its label string, usable as a function.
 */
package app.binding

internal class MessageTextSelector : (ChatMessage) -> String {
    override fun invoke(message: ChatMessage): String = message.label
}
