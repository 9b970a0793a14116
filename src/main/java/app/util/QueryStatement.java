package app.util;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room shared statements chosen by kind. Kinds 16-21 clear a flag on every row (16 AI-assistant
 * addresses, 17 LLM models, 18 speech models, 19 devices, 21 transmission addresses), 23 clears
 * the users table. Kinds 24-30 take the row id: 24-28 set the flag on that row (same table order),
 * 29 deletes an LLM model, 30 a speech model, 31 a device.
 */
public final class QueryStatement extends SharedSQLiteStatement {
    /**
     * Selects the SQL; kinds 24 to 31 carry one id placeholder, the rest none.
     */
    public final int kind;

    public QueryStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Kind 23, and any kind not listed, clears users.
     */
    @Override
    protected String createQuery() {
        switch (kind) {
            case 16: return "UPDATE ai_assistant_addresses SET isDefault = 0";
            case 17: return "UPDATE llm_models SET isActive = 0";
            case 18: return "UPDATE speech_models SET isActive = 0";
            case 19: return "UPDATE voice_stick_devices SET isDefault = 0";
            case 21: return "UPDATE transmission_addresses SET isDefault = 0";
            case 24: return "UPDATE ai_assistant_addresses SET isDefault = 1 WHERE id = ?";
            case 25: return "UPDATE llm_models SET isActive = 1 WHERE id = ?";
            case 26: return "UPDATE speech_models SET isActive = 1 WHERE id = ?";
            case 27: return "UPDATE voice_stick_devices SET isDefault = 1 WHERE id = ?";
            case 28: return "UPDATE transmission_addresses SET isDefault = 1 WHERE id = ?";
            case 29: return "DELETE FROM llm_models WHERE id = ?";
            case 30: return "DELETE FROM speech_models WHERE id = ?";
            case 31: return "DELETE FROM voice_stick_devices WHERE id = ?";
            default: return "DELETE FROM users";
        }
    }

    /** Runs a one-id statement of kinds 24-31 in the caller's transaction. */
    public int run(long id) {
        // The statement is shared, so release runs in finally to free it even when execution
        // throws. The return value is the affected row count, 0 when no row has the id.
        SupportSQLiteStatement st = acquire();
        try {
            st.bindLong(1, id);
            return st.executeUpdateDelete();
        } finally {
            release(st);
        }
    }
}
