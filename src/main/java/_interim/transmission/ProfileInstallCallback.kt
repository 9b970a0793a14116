// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.recording.ui

import java.util.Locale
import java.util.regex.Pattern

class ProfileInstallCallback {
    companion object {
        fun normalizeKey(suffix: String): String {
            val trimmed = suffix.trim()
            val pattern = Pattern.compile("\\s+")
            return pattern.matcher(trimmed).replaceAll("").lowercase(Locale.ROOT)
        }
    }
}
