package app.calsaro

/**
 * Writes one "key":value pair. String values are quoted and inner quotes escaped, so a\"b becomes
 * "k":"a\"b". Other values use toString.
 */
object JsonEntryFormatter : (Map.Entry<String, Any?>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, Any?>): CharSequence {
        val value = entry.value
        return if (value is String) {
            "\"${entry.key}\":\"${value.replace("\"", "\\\"")}\""
        } else {
            "\"${entry.key}\":$value"
        }
    }
}
