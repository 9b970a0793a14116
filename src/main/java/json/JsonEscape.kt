package json

/** Escapes a string for use inside a JSON string literal. */
fun String.escapeJson(): String = org.json.JSONObject.quote(this).let { it.substring(1, it.length - 1) }
