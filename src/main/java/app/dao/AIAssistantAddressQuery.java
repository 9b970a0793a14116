/*
 * Reads AI assistant address rows through a Room query and maps them to AIAssistantAddress objects
 * for the DAO in AppDaoSet. Kind 0 returns the first matching row or null, then releases its
 * statement. Any other kind returns every matching row as a list and keeps the statement for later
 * calls. Both paths open a cursor on owner.database, resolve column indexes by name and close the
 * cursor in a finally block.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;

import nav.NavSaveableHost;
import screen.ScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AIAssistantAddressQuery implements Callable {
    public final int kind;
    public final AppDaoSet owner;
    /**
     * Room query supplied by the DAO; kind 0 releases it at the end of its first call, so such an
     * instance runs only once.
     */
    public final RoomSQLiteQuery statement;

    public AIAssistantAddressQuery(AppDaoSet owner, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        AIAssistantAddress result;
        switch (kind) {
            case 0: {
                AppDatabase_Impl database = owner.database;
                RoomSQLiteQuery roomSqlQuery = this.statement;
                Cursor cursor = NavSaveableHost.query(database, roomSqlQuery);
                try {
                    // Column positions are resolved by name once, before any row is read, so the
                    // column order in the SELECT does not matter.
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxUrl = ScreenHelper.getColumnIndexOrThrow(cursor, "url");
                    int idxName = ScreenHelper.getColumnIndexOrThrow(cursor, "name");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxCreateTime = ScreenHelper.getColumnIndexOrThrow(cursor, "createTime");
                    int idxUpdateTime = ScreenHelper.getColumnIndexOrThrow(cursor, "updateTime");
                    // Only the first row is used; any further rows are ignored, and an empty
                    // result gives null.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idxId);
                        String url = cursor.getString(idxUrl);
                        // name is the only column here checked for SQL NULL before reading.
                        String name = cursor.isNull(idxName) ? null : cursor.getString(idxName);
                        // isDefault is stored as an integer: 0 gives false, and 1 or any other
                        // nonzero value gives true.
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        long createTime = cursor.getLong(idxCreateTime);
                        long updateTime = cursor.getLong(idxUpdateTime);
                        result = new AIAssistantAddress(id, url, name, isDefault, createTime, updateTime);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    // The cursor is closed and the statement released even when mapping throws, so
                    // a failed read leaks neither.
                    cursor.close();
                    roomSqlQuery.release();
                }
            }
            default: {
                Cursor cursor = NavSaveableHost.query(owner.database, statement);
                try {
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxUrl = ScreenHelper.getColumnIndexOrThrow(cursor, "url");
                    int idxName = ScreenHelper.getColumnIndexOrThrow(cursor, "name");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxCreateTime = ScreenHelper.getColumnIndexOrThrow(cursor, "createTime");
                    int idxUpdateTime = ScreenHelper.getColumnIndexOrThrow(cursor, "updateTime");
                    // Sized from the row count up front; an empty result yields an empty list
                    // rather than null.
                    List<AIAssistantAddress> list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idxId);
                        String url = cursor.getString(idxUrl);
                        String name = cursor.isNull(idxName) ? null : cursor.getString(idxName);
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        long createTime = cursor.getLong(idxCreateTime);
                        long updateTime = cursor.getLong(idxUpdateTime);
                        list.add(new AIAssistantAddress(id, url, name, isDefault, createTime, updateTime));
                    }
                    return list;
                } finally {
                    // Only the cursor is closed here; the statement stays usable for the next call
                    // and is released in finalize when kind is 1.
                    cursor.close();
                }
            }
        }
    }

    // Kind 1 keeps its statement across calls and releases it only here.
    @Override
    public void finalize() throws Throwable {
        switch (kind) {
            case 1:
                statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
