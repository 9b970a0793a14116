/*
 * A Markdown block that holds one paragraph's text unchanged.
 */
package app.binding

data class Paragraph(val text: String) : MarkdownBlock
