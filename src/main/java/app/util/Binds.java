package app.util;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Binds a nullable value as NULL or its value, as Room's generated adapters do inline. */
final class Binds {
    /**
     * The statement is reused across rows, so null must be bound explicitly or the previous row's
     * value stays.
     */
    static void text(SupportSQLiteStatement st, int index, String value) {
        if (value == null) st.bindNull(index); else st.bindString(index, value);
    }

    static void number(SupportSQLiteStatement st, int index, Long value) {
        if (value == null) st.bindNull(index); else st.bindLong(index, value);
    }
}
