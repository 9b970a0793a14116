package app.room;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.dao.UserDao;
import com.peldetra.meetingtranscription.data.db.User;
import java.util.concurrent.Callable;

/**
 * Reads the first row of a users query, or null. Kind 2 releases the statement after the call, so
 * such an instance is single-use; other kinds keep it for another run.
 */
public final class FindFirstUserCallable implements Callable<User> {
    public final UserDao dao;
    public final RoomSQLiteQuery statement;
    public final int kind;

    public FindFirstUserCallable(UserDao dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public User call() {
        // The query runs on the DAO's database with no cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // An empty result gives null. Only the first row is ever read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are found by name, so a missing column throws IllegalArgumentException.
            return new User(
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "userId")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "userEmail")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "accessToken")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "tokenType")),
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "expire")),
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "displayName")));
        } finally {
            // The cursor is closed even when reading throws.
            cursor.close();
            // Only kind 2 releases the statement, and after that the instance must not be called
            // again.
            if (kind == 2) {
                statement.release();
            }
        }
    }
}
