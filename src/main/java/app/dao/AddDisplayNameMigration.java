/*
 * Room migration that adds a non-null displayName text column, with a default, to the users table
 * between the constructor's versions.
 */
package app.dao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AddDisplayNameMigration extends Migration {
    @Override
    public final void migrate(SupportSQLiteDatabase sqlDatabase) {
        sqlDatabase.execSQL("ALTER TABLE users ADD COLUMN displayName TEXT NOT NULL DEFAULT ''");
    }

    public AddDisplayNameMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
