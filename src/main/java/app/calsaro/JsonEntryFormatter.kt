package app.calsaro

/**
 * Writes one "key":value pair. String values are quoted and escaped as JSON (quotes, backslashes,
 * control characters), so a\"b becomes "k":"a\"b". Other values use toString.
 */
object JsonEntryFormatter : (Map.Entry<String, Any?>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, Any?>): CharSequence {
        val value = entry.value
        return if (value is String) {
            "\"${entry.key}\":${org.json.JSONObject.quote(value)}"
        } else {
            "\"${entry.key}\":$value"
        }
    }
}
