/*
 * Renders assistant finance text as Compose UI. FinanceMarkdownText splits the text into blocks
 * with parseFinanceMarkdown, which it caches per text value. Paragraph blocks become styled Text,
 * and Table blocks go to FinanceMarkdownTable. The table draws one header row, a divider, then its
 * body rows. Both composables take their colors from the shared FinanceChatColors and pass every
 * cell and paragraph through parseBoldMarkup.
 */
package app.binding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.binding.MarkdownTables.parseBoldMarkup

// Renders a parsed markdown table: a header row followed by body rows separated by dividers
@Composable
fun FinanceMarkdownTable(
    headers: List<String>,
    rows: List<List<String>>,
    colors: FinanceChatColors,
    modifier: Modifier = Modifier,
) {
    // The header background color and its 6dp rounded shape sit on the outer Column, so they fill
    // the whole table, body rows included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.tableHeaderBackground.asColor, RoundedCornerShape(6.dp)),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Each header cell has weight 1f, so the columns share the width equally; with three
            // headers, each gets a third of what is left after two 8dp spacers.
            headers.forEachIndexed { index, header ->
                Text(
                    text = parseBoldMarkup(header),
                    color = colors.assistantText.asColor,
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                // Spacers go only between cells, so n headers get n-1 gaps.
                if (index < headers.lastIndex) Spacer(modifier = Modifier.width(8.dp))
            }
        }

        HorizontalDivider(
            color = colors.tableDivider.asColor,
            thickness = 0.5.dp,
        )

        rows.forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each row spans at least as many cells as the header
                val columnCount = headers.size.coerceAtLeast(row.size)
                // With three headers and a two-cell row, columnCount is 3 and the missing third
                // cell renders as an empty string; a four-cell row renders four narrower columns
                // that no longer line up with the header.
                for (columnIndex in 0 until columnCount) {
                    val cell = row.getOrNull(columnIndex).orEmpty()
                    // The first column uses the primary text color, and the other columns use the
                    // secondary color.
                    Text(
                        text = parseBoldMarkup(cell),
                        color = if (columnIndex == 0) colors.assistantText.asColor else colors.assistantSecondaryText.asColor,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        modifier = Modifier.weight(1f),
                    )
                    if (columnIndex < columnCount - 1) Spacer(modifier = Modifier.width(8.dp))
                }
            }

            // Dividers separate body rows only, so no divider follows the last row; an empty rows
            // list leaves just the header and its divider.
            if (rowIndex < rows.lastIndex) {
                HorizontalDivider(
                    color = colors.tableDivider.asColor,
                    thickness = 0.5.dp,
                )
            }
        }
    }
}

@Composable
fun FinanceMarkdownText(
    text: String,
    colors: FinanceChatColors,
    modifier: Modifier = Modifier,
) {
    // Keying remember on text means parsing runs again only when the text changes, while the
    // fallback runs on every recomposition and shows the raw text as one paragraph if the parser
    // returns no blocks.
    val blocks = remember(text) {
        parseFinanceMarkdown(text)
    }.ifEmpty { listOf(Paragraph(text)) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        blocks.forEach { block ->
            when (block) {
                is Paragraph -> {
                    // Paragraphs use 15sp text, larger than the 12sp used in table cells.
                    Text(
                        text = parseBoldMarkup(block.text),
                        color = colors.assistantText.asColor,
                        fontSize = 15.sp,
                        lineHeight = 22.sp,
                    )
                }

                is Table -> {
                    FinanceMarkdownTable(
                        headers = block.headers,
                        rows = block.rows,
                        colors = colors,
                    )
                }
            }
        }
    }
}
