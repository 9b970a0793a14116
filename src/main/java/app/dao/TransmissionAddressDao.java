package app.dao;

import app.ui.support.RoomSqlQuery;
import app.util.ClearAdapter;
import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;

import flow.AddressFlow;

/**
 * Holds the database and the write adapters for the transmission_addresses table.
 */
public final class TransmissionAddressDao {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final MultiTableUpdateDeleteAdapter updateAdapter;
    public final MultiTableUpdateDeleteAdapter deleteAdapter;
    public final ClearAdapter clearAdapter;

    public TransmissionAddressDao(AppDatabase_Impl appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new InsertAdapter(appDatabase, 11);
        this.updateAdapter = new MultiTableUpdateDeleteAdapter(appDatabase, 7);
        this.deleteAdapter = new MultiTableUpdateDeleteAdapter(appDatabase, 8);
        this.clearAdapter = new ClearAdapter(appDatabase, 21);
    }

    public final AddressFlow observeAddresses() {
        // The query takes no arguments, hence the count of 0. Rows come with default addresses
        // first, then the newest first within each group.
        RoomSqlQuery query = RoomSqlQuery.acquire(0, "SELECT * FROM transmission_addresses ORDER BY isDefault DESC, createTime DESC");
        TransmissionAddressQuery transmissionAddressQuery = new TransmissionAddressQuery(this, query, 2);
        // The flow is tied to the transmission_addresses table so that writes to it cause the read
        // to run again. Mode 2 keeps the query alive between those runs.
        return QueryRunner.FlowCollector.createFlow(this.database, new String[]{"transmission_addresses"}, transmissionAddressQuery);
    }
}
