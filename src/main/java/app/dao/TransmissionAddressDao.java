/*
 * Holds the database and the adapters for transmission addresses, and builds an observable list of
 * every stored address. The adapters are created once per dao and shared by every caller.
 * TransmissionAddressWriter reads the insert, update and delete adapters, and the list query is
 * handed to TransmissionAddressQuery to run.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import app.util.QueryStatement;
import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;

import com.peldetra.meetingtranscription.data.db.TransmissionAddress;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

public final class TransmissionAddressDao extends TransmissionAddressDaoBase {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final MultiTableUpdateDeleteAdapter updateAdapter;
    public final MultiTableUpdateDeleteAdapter deleteAdapter;
    public final QueryStatement clearAdapter;

    public TransmissionAddressDao(AppDatabase_Impl appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new InsertAdapter(appDatabase, 11);
        this.updateAdapter = new MultiTableUpdateDeleteAdapter(appDatabase, 7);
        this.deleteAdapter = new MultiTableUpdateDeleteAdapter(appDatabase, 8);
        this.clearAdapter = new QueryStatement(appDatabase, 21);
    }

    public final Flow<List<TransmissionAddress>> observeAddresses() {
        // No bind arguments, so the count is 0; default addresses come first, and within each
        // group the newest createTime comes first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transmission_addresses ORDER BY isDefault DESC, createTime DESC", 0);
        // Mode 2 is required here because Room re-runs this callable whenever the
        // transmission_addresses table changes, and that branch leaves the query acquired between
        // runs.
        TransmissionAddressQuery transmissionAddressQuery = new TransmissionAddressQuery(this, query, 2);
        return (Flow) CoroutinesRoom.createFlow(this.database, false, new String[]{"transmission_addresses"}, transmissionAddressQuery);
    }
}
