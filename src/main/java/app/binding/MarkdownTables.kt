/*
 * Helps render lightweight Markdown text. It recognises table rows and separator lines, splits a
 * row into trimmed cells, and turns bold spans into an AnnotatedString styled SemiBold.
 */
package app.binding

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * 轻量 Markdown 渲染工具（不依赖三方库）：
 */
object MarkdownTables {

    /**
     * Matches a whole line made only of pipes, dashes, colons and whitespace between outer pipes,
     * such as "|---|:--:|".
     */
    val TABLE_SEPARATOR_REGEX = Regex("^\\|[\\s:|-]+\\|$")

    fun isTableRow(line: String): Boolean {
        val trimmed = line.trim()
        // A lone "|" fails here: it starts and ends with a pipe but holds only one.
        return trimmed.startsWith("|") && trimmed.endsWith("|") && trimmed.count { it == '|' } >= 2
    }

    fun splitTableCells(line: String): List<String> {
        // Strips one outer pipe each side first, so "| a | b |" gives ["a", "b"]; empty cells stay
        // as "".
        val trimmed = line.trim().removePrefix("|").removeSuffix("|")
        return trimmed.split('|').map { it.trim() }
    }

    fun parseBoldMarkup(text: String): AnnotatedString {
        val builder = AnnotatedString.Builder()
        // The lazy group pairs each ** with the nearest closing **, so "**a** and **b**" yields
        // two bold runs.
        val boldRegex = Regex("\\*\\*(.+?)\\*\\*")
        var lastIndex = 0
        for (match in boldRegex.findAll(text)) {
            if (match.range.first > lastIndex) {
                builder.append(text.substring(lastIndex, match.range.first))
            }
            val styleIndex = builder.pushStyle(SpanStyle(fontWeight = FontWeight.SemiBold))
            try {
                builder.append(match.groupValues[1])
            } finally {
                builder.pop(styleIndex)
            }
            // Skips past the closing **, so the text between matches is copied plain. An unpaired
            // ** stays as literal text.
            lastIndex = match.range.last + 1
        }
        if (lastIndex < text.length) {
            builder.append(text.substring(lastIndex))
        }
        return builder.toAnnotatedString()
    }
}
