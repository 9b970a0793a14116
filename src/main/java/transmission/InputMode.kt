package transmission

/**
 * The key the PC presses after typing the text (`after_key`); TYPE is the send mode itself and
 * presses nothing.
 */
enum class InputMode(val key: String?) {
    ENTER("enter"),
    BACKSPACE("backspace"),
    TAB("tab"),
    CTRL_ENTER("ctrl+enter"),
    ESC("esc"),
    SPACE("space"),
    UP("up"),
    DOWN("down"),
    /**
     * TYPE's key is null, so there is no key string to send for it.
     */
    TYPE(null)
}

/**
 * AfterKey is the same type as InputMode.
 */
typealias AfterKey = InputMode
