package app.dao;

import app.util.ClearAdapter;
import app.util.InsertAdapter;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;

/**
 * Holds the database with an insert adapter and a clear adapter; no update or delete adapter is
 * kept here.
 */
public final class UserDao {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final ClearAdapter clearAdapter;

    public UserDao(AppDatabase_Impl appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new InsertAdapter(appDatabase, 12);
        this.clearAdapter = new ClearAdapter(appDatabase, 23);
    }
}
