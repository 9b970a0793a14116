/*
 * A markdown block holding a table: a list of header strings and a list of rows, each row a list
 * of cell strings. Tables are compared, hashed and printed by value.
 */
package app.binding;

import java.util.ArrayList;
import java.util.List;

public final class Table implements MarkdownBlock {
    public final ArrayList<String> headers;
    public final ArrayList<List<String>> rows;

    public Table(ArrayList<String> headers, ArrayList<List<String>> rows) {
        this.headers = headers;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Table)) {
            return false;
        }
        Table table = (Table) other;
        // List equality is element-wise and ordered, so two tables match only when they have the
        // same headers and the same rows in the same order.
        return this.headers.equals(table.headers) && this.rows.equals(table.rows);
    }

    @Override
    public final int hashCode() {
        // Combines the two as 31 * headers hash + rows hash; for example, hashes of 2 and 3 give
        // 65.
        int result = this.headers.hashCode() * 31;
        return this.rows.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Table(headers=" + this.headers + ", rows=" + this.rows + ")";
    }
}
