package app.binding

import java.util.UUID

/** A chat entry: the user's text (HeaderEntry) or the agent's reply (AssistantText). */
abstract class ChatMessage : Labeled() {
    abstract fun id(): String

    /**
     * Messages of any other type have an empty label.
     */
    override fun getLabel(): String = when (this) {
        is HeaderEntry -> text
        is AssistantText -> text
        else -> ""
    }
}

/** A message the user sent. */
data class HeaderEntry(val text: String, val id: String = UUID.randomUUID().toString()) : ChatMessage() {
    override fun id(): String = id
}

/** A block of rendered Markdown: Paragraph or Table. */
interface MarkdownBlock

/** Splits agent text into paragraphs and `|`-tables (a header row, a separator row, body rows). */
fun parseFinanceMarkdown(text: String): List<MarkdownBlock> {
    val blocks = ArrayList<MarkdownBlock>()
    val lines = text.lines()
    val paragraph = ArrayList<String>()
    fun flush() {
        // Lines that are all blank add no paragraph; kept text is trimmed at both ends.
        if (paragraph.joinToString("\n").isNotBlank()) blocks.add(Paragraph(paragraph.joinToString("\n").trim()))
        paragraph.clear()
    }
    var i = 0
    while (i < lines.size) {
        val line = lines[i]
        // A row starts a table only if the next line, trimmed, is a separator. Otherwise the row
        // stays paragraph text.
        if (MarkdownTables.isTableRow(line) && i + 1 < lines.size && MarkdownTables.TABLE_SEPARATOR_REGEX.matches(lines[i + 1].trim())) {
            flush()
            val headers = ArrayList(MarkdownTables.splitTableCells(line))
            val rows = ArrayList<List<String>>()
            i += 2
            // The body ends at the first line that is not a row, and that line starts the next
            // paragraph. E.g. a header, a separator, one row and then text give a one-row Table
            // and a Paragraph.
            while (i < lines.size && MarkdownTables.isTableRow(lines[i])) rows.add(MarkdownTables.splitTableCells(lines[i++]))
            blocks.add(Table(headers, rows))
        } else {
            paragraph.add(line)
            i++
        }
    }
    // Flushes trailing text; text ending in a table adds nothing here.
    flush()
    return blocks
}
