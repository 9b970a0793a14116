/*
 * Runs a Room query against the transmission addresses and maps each cursor row to a
 * TransmissionAddress, with mode choosing the result shape and who releases the query. Mode 0
 * returns every row as a list, and mode 1 returns only the first row or null. Both of these
 * release the query once the cursor is closed, so such an instance serves one call. Any other mode
 * returns a list but keeps the query acquired so a flow can call it again; for mode 2 the release
 * waits for finalize.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.TransmissionAddress;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TransmissionAddressQuery implements Callable<Object> {
    /**
     * Selects the branch in call and whether finalize releases the query; TransmissionAddressDao
     * passes 2 for its observed list.
     */
    public final int mode;
    public final TransmissionAddressDao dao;
    /**
     * Owned by this object once passed in: released after the single call in modes 0 and 1, or in
     * finalize for mode 2.
     */
    public final RoomSQLiteQuery query;

    public TransmissionAddressQuery(TransmissionAddressDao dao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0: {
                AppDatabase_Impl database = this.dao.database;
                RoomSQLiteQuery roomSqlQuery = this.query;
                // No transaction and no cancellation signal; the finally block closes the cursor
                // even when mapping a row throws.
                Cursor query = DBUtil.query(database, roomSqlQuery, false, null);
                try {
                    // Indexes are resolved by name once, before any row is read; a missing column
                    // throws IllegalArgumentException rather than reading the wrong index.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(query, "isDefault");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "createTime");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updateTime");
                    // Presized to the row count; zero rows give an empty list, never null.
                    ArrayList<TransmissionAddress> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String url = query.getString(urlIndex);
                        // name is the only column checked for SQL NULL, so an address without a
                        // name maps to a Java null.
                        String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                        // SQLite has no boolean type: 1 reads as true, 0 as false, and any other
                        // nonzero value also reads as true.
                        boolean isDefault = query.getInt(isDefaultIndex) != 0;
                        long createTime = query.getLong(createTimeIndex);
                        arrayList.add(new TransmissionAddress(id, url, name, isDefault, createTime, query.getLong(updateTimeIndex)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // Release hands the query back to Room, so this instance must not be called a
                    // second time.
                    roomSqlQuery.release();
                }
            }
            case 1: {
                AppDatabase_Impl database = this.dao.database;
                RoomSQLiteQuery roomSqlQuery = this.query;
                Cursor query = DBUtil.query(database, roomSqlQuery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(query, "isDefault");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "createTime");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updateTime");
                    TransmissionAddress transmissionAddress = null;
                    // Only the first row is mapped and later rows are ignored; an empty cursor
                    // leaves the result null.
                    if (query.moveToFirst()) {
                        long id = query.getLong(idIndex);
                        String url = query.getString(urlIndex);
                        String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                        boolean isDefault = query.getInt(isDefaultIndex) != 0;
                        long createTime = query.getLong(createTimeIndex);
                        transmissionAddress = new TransmissionAddress(id, url, name, isDefault, createTime, query.getLong(updateTimeIndex));
                    }
                    return transmissionAddress;
                } finally {
                    query.close();
                    roomSqlQuery.release();
                }
            }
            // Reached by mode 2 and by any mode not matched above.
            default: {
                // The query is re-run for every emission of the flow; it is released in finalize().
                Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(query, "isDefault");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "createTime");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updateTime");
                    ArrayList<TransmissionAddress> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String url = query.getString(urlIndex);
                        String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                        boolean isDefault = query.getInt(isDefaultIndex) != 0;
                        long createTime = query.getLong(createTimeIndex);
                        arrayList.add(new TransmissionAddress(id, url, name, isDefault, createTime, query.getLong(updateTimeIndex)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed, so the same query can run again on the next
                    // emission.
                    query.close();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 2:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
