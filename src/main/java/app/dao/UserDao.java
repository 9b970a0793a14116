/*
 * Reads the single stored user from the users table and derives an access token from it. One
 * database is shared with an insert adapter and a clear statement, both built at construction.
 */
package app.dao;

import app.util.QueryStatement;
import app.util.InsertAdapter;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.User;
import java.util.List;

public final class UserDao {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final QueryStatement clearAdapter;

    public UserDao(AppDatabase_Impl appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new InsertAdapter(appDatabase, 12);
        this.clearAdapter = new QueryStatement(appDatabase, 23);
    }

    /**
     * Returns the instance held in the field.
     */
    public AppDatabase_Impl getDb() {
        return database;
    }

    /** The first stored user, or null; blocking, so callers run it off the main thread. */
    public User getCurrentUser() {
        // LIMIT 1 lets at most one row reach the mapper, which resolves each column index by name
        // as it builds the User.
        List<User> users = DaoCallsKt.rows(database, "SELECT * FROM users LIMIT 1", new Object[0], c -> new User(
                c.getString(c.getColumnIndexOrThrow("userId")), c.getString(c.getColumnIndexOrThrow("userEmail")),
                c.getString(c.getColumnIndexOrThrow("accessToken")), c.getString(c.getColumnIndexOrThrow("tokenType")),
                c.getLong(c.getColumnIndexOrThrow("expire")), c.getLong(c.getColumnIndexOrThrow("updateTime")),
                c.getString(c.getColumnIndexOrThrow("displayName"))));
        // An empty users table yields null rather than an exception.
        return users.isEmpty() ? null : users.get(0);
    }

    /** The stored user's access token while it has not expired, else null. */
    public String getValidToken() {
        User user = getCurrentUser();
        // Null both when no user is stored and when isValid returns false, so callers need only
        // one null check.
        return user != null && user.isValid() ? user.getAccessToken() : null;
    }
}
