/*
 * Holds the database and the adapters that the address query, writer and transaction callables
 * read from this DAO. Inserts go through insertAdapter, writer kinds 1 and others through
 * updateAdapter and deleteAdapter, and TransactionRunner kind 0 through cleanupAdapter. All are
 * built once, against the same database.
 */
package app.dao;

import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;

import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;
import app.util.QueryStatement;

public final class AppDaoSet extends AIAssistantAddressDao {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final MultiTableUpdateDeleteAdapter updateAdapter;
    public final MultiTableUpdateDeleteAdapter deleteAdapter;
    public final QueryStatement cleanupAdapter;

    public AppDaoSet(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new InsertAdapter(appDatabase_Impl, 7);
        this.updateAdapter = new MultiTableUpdateDeleteAdapter(appDatabase_Impl, 1);
        this.deleteAdapter = new MultiTableUpdateDeleteAdapter(appDatabase_Impl, 2);
        this.cleanupAdapter = new QueryStatement(appDatabase_Impl, 16);
    }
}
