/*
 * Turns device rows from Room queries into CalsaRoDevice objects for DeviceDao, running one query
 * per instance. Every kind opens a cursor on owner.database, resolves the same eleven columns by
 * name, maps nullable columns to null and closes the cursor in a finally block. Kinds 0, 1 and 3
 * also release their statement at the end of that one call, so those instances run once. Kinds 2
 * and 4 keep the statement so call() can repeat, and finalize releases it.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice;

import nav.NavSaveableHost;
import screen.ScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of five read queries against the device table, chosen by kind. Kinds 0 to 3 map at most
 * one row to a CalsaRoDevice; any other kind returns a list of all matched rows.
 */
public final class CalsaRoDeviceQuery implements Callable {
    // Selects which of the device queries this callable runs.
    public final int kind;
    /**
     * DAO whose database every kind queries.
     */
    public final DeviceDao owner;
    /**
     * Room query supplied by the DAO; whether call() releases it depends on kind.
     */
    public final RoomSQLiteQuery statement;

    public CalsaRoDeviceQuery(DeviceDao owner, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // Shared by the single-row kinds 0 to 3; it stays null when the cursor is empty.
        CalsaRoDevice result;
        switch (kind) {
            case 0: {
                // DeviceDao's database field is cast to AppDatabase_Impl before querying.
                AppDatabase_Impl database = (AppDatabase_Impl) owner.database;
                RoomSQLiteQuery query = this.statement;
                // The cursor is opened outside the try, so the finally below only ever closes a
                // cursor that exists.
                Cursor cursor = NavSaveableHost.query(database, query);
                try {
                    // Each column index is looked up by name once, before rows are read, so the
                    // mapping below does not depend on the column order of the SELECT.
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxDeviceId = ScreenHelper.getColumnIndexOrThrow(cursor, "deviceId");
                    int idxDisplayName = ScreenHelper.getColumnIndexOrThrow(cursor, "displayName");
                    int idxBleAddress = ScreenHelper.getColumnIndexOrThrow(cursor, "bleAddress");
                    int idxHardware = ScreenHelper.getColumnIndexOrThrow(cursor, "hardware");
                    int idxFirmwareVersion = ScreenHelper.getColumnIndexOrThrow(cursor, "firmwareVersion");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxInteractionMode = ScreenHelper.getColumnIndexOrThrow(cursor, "interactionMode");
                    int idxLastSeenAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastSeenAt");
                    int idxLastConnectedAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastConnectedAt");
                    int idxLastFailure = ScreenHelper.getColumnIndexOrThrow(cursor, "lastFailure");
                    // Only the first row is mapped; later rows are ignored and an empty cursor
                    // gives null.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idxId);
                        String deviceId = cursor.getString(idxDeviceId);
                        // deviceId, displayName and bleAddress are read without a null check, as
                        // are interactionMode and the numeric id.
                        String displayName = cursor.getString(idxDisplayName);
                        String bleAddress = cursor.getString(idxBleAddress);
                        // hardware and firmwareVersion may be SQL NULL, and then map to null
                        // instead of being read.
                        String hardware = cursor.isNull(idxHardware) ? null : cursor.getString(idxHardware);
                        String firmwareVersion = cursor.isNull(idxFirmwareVersion) ? null : cursor.getString(idxFirmwareVersion);
                        // isDefault is stored as an integer: 0 gives false, and 1 or any other
                        // nonzero value gives true.
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        String interactionMode = cursor.getString(idxInteractionMode);
                        // Timestamps are boxed Longs, so a NULL column stays null and is not
                        // confused with 0; a stored 0 still gives Long 0.
                        Long lastSeenAt = cursor.isNull(idxLastSeenAt) ? null : cursor.getLong(idxLastSeenAt);
                        Long lastConnectedAt = cursor.isNull(idxLastConnectedAt) ? null : cursor.getLong(idxLastConnectedAt);
                        String lastFailure = cursor.isNull(idxLastFailure) ? null : cursor.getString(idxLastFailure);
                        // The constructor arguments follow the order in which the columns are
                        // read; adding a column means adding its index lookup above and its
                        // argument here, in every kind.
                        result = new CalsaRoDevice(id, deviceId, displayName, bleAddress, hardware, firmwareVersion, isDefault, interactionMode, lastSeenAt, lastConnectedAt, lastFailure);
                    } else {
                        // Null here means no device matched, and it is handed straight back to the
                        // caller.
                        result = null;
                    }
                    return result;
                } finally {
                    // The cursor is closed and the statement released even if mapping throws.
                    // After this, the statement has been handed back to Room, so this instance
                    // must not be called again.
                    cursor.close();
                    query.release();
                }
            }
            // Same column mapping and release policy as kind 0; which row it finds depends only on
            // the statement the DAO supplied.
            case 1: {
                AppDatabase_Impl database = (AppDatabase_Impl) owner.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = NavSaveableHost.query(database, query);
                try {
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxDeviceId = ScreenHelper.getColumnIndexOrThrow(cursor, "deviceId");
                    int idxDisplayName = ScreenHelper.getColumnIndexOrThrow(cursor, "displayName");
                    int idxBleAddress = ScreenHelper.getColumnIndexOrThrow(cursor, "bleAddress");
                    int idxHardware = ScreenHelper.getColumnIndexOrThrow(cursor, "hardware");
                    int idxFirmwareVersion = ScreenHelper.getColumnIndexOrThrow(cursor, "firmwareVersion");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxInteractionMode = ScreenHelper.getColumnIndexOrThrow(cursor, "interactionMode");
                    int idxLastSeenAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastSeenAt");
                    int idxLastConnectedAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastConnectedAt");
                    int idxLastFailure = ScreenHelper.getColumnIndexOrThrow(cursor, "lastFailure");
                    // As in kind 0, a cursor with no rows gives null rather than throwing.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idxId);
                        String deviceId = cursor.getString(idxDeviceId);
                        String displayName = cursor.getString(idxDisplayName);
                        String bleAddress = cursor.getString(idxBleAddress);
                        String hardware = cursor.isNull(idxHardware) ? null : cursor.getString(idxHardware);
                        String firmwareVersion = cursor.isNull(idxFirmwareVersion) ? null : cursor.getString(idxFirmwareVersion);
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        String interactionMode = cursor.getString(idxInteractionMode);
                        Long lastSeenAt = cursor.isNull(idxLastSeenAt) ? null : cursor.getLong(idxLastSeenAt);
                        Long lastConnectedAt = cursor.isNull(idxLastConnectedAt) ? null : cursor.getLong(idxLastConnectedAt);
                        String lastFailure = cursor.isNull(idxLastFailure) ? null : cursor.getString(idxLastFailure);
                        result = new CalsaRoDevice(id, deviceId, displayName, bleAddress, hardware, firmwareVersion, isDefault, interactionMode, lastSeenAt, lastConnectedAt, lastFailure);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    cursor.close();
                    // Released after this single call, so a kind 1 instance cannot be reused.
                    query.release();
                }
            }
            // Single-row read like kinds 0 and 1, but the statement is kept after the call so the
            // same instance can run the query again; finalize releases it.
            case 2: {
                RoomSQLiteQuery query = this.statement;
                // The database is read from the owner on each call.
                Cursor cursor = NavSaveableHost.query((AppDatabase_Impl) owner.database, query);
                try {
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxDeviceId = ScreenHelper.getColumnIndexOrThrow(cursor, "deviceId");
                    int idxDisplayName = ScreenHelper.getColumnIndexOrThrow(cursor, "displayName");
                    int idxBleAddress = ScreenHelper.getColumnIndexOrThrow(cursor, "bleAddress");
                    int idxHardware = ScreenHelper.getColumnIndexOrThrow(cursor, "hardware");
                    int idxFirmwareVersion = ScreenHelper.getColumnIndexOrThrow(cursor, "firmwareVersion");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxInteractionMode = ScreenHelper.getColumnIndexOrThrow(cursor, "interactionMode");
                    int idxLastSeenAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastSeenAt");
                    int idxLastConnectedAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastConnectedAt");
                    int idxLastFailure = ScreenHelper.getColumnIndexOrThrow(cursor, "lastFailure");
                    // An empty cursor gives null on every run, not just the first.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idxId);
                        String deviceId = cursor.getString(idxDeviceId);
                        String displayName = cursor.getString(idxDisplayName);
                        String bleAddress = cursor.getString(idxBleAddress);
                        String hardware = cursor.isNull(idxHardware) ? null : cursor.getString(idxHardware);
                        String firmwareVersion = cursor.isNull(idxFirmwareVersion) ? null : cursor.getString(idxFirmwareVersion);
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        String interactionMode = cursor.getString(idxInteractionMode);
                        Long lastSeenAt = cursor.isNull(idxLastSeenAt) ? null : cursor.getLong(idxLastSeenAt);
                        Long lastConnectedAt = cursor.isNull(idxLastConnectedAt) ? null : cursor.getLong(idxLastConnectedAt);
                        // Every nullable column is checked again on each run, since the same
                        // statement may return a different row between calls.
                        String lastFailure = cursor.isNull(idxLastFailure) ? null : cursor.getString(idxLastFailure);
                        result = new CalsaRoDevice(id, deviceId, displayName, bleAddress, hardware, firmwareVersion, isDefault, interactionMode, lastSeenAt, lastConnectedAt, lastFailure);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here; releasing the statement now would break the
                    // next call of this instance.
                    cursor.close();
                }
            }
            // Another single-use, single-row read with the same mapping as kind 0.
            case 3: {
                AppDatabase_Impl database = (AppDatabase_Impl) owner.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = NavSaveableHost.query(database, query);
                try {
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxDeviceId = ScreenHelper.getColumnIndexOrThrow(cursor, "deviceId");
                    int idxDisplayName = ScreenHelper.getColumnIndexOrThrow(cursor, "displayName");
                    int idxBleAddress = ScreenHelper.getColumnIndexOrThrow(cursor, "bleAddress");
                    int idxHardware = ScreenHelper.getColumnIndexOrThrow(cursor, "hardware");
                    int idxFirmwareVersion = ScreenHelper.getColumnIndexOrThrow(cursor, "firmwareVersion");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxInteractionMode = ScreenHelper.getColumnIndexOrThrow(cursor, "interactionMode");
                    int idxLastSeenAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastSeenAt");
                    int idxLastConnectedAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastConnectedAt");
                    int idxLastFailure = ScreenHelper.getColumnIndexOrThrow(cursor, "lastFailure");
                    // Rows beyond the first are skipped without being read.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idxId);
                        String deviceId = cursor.getString(idxDeviceId);
                        String displayName = cursor.getString(idxDisplayName);
                        String bleAddress = cursor.getString(idxBleAddress);
                        String hardware = cursor.isNull(idxHardware) ? null : cursor.getString(idxHardware);
                        String firmwareVersion = cursor.isNull(idxFirmwareVersion) ? null : cursor.getString(idxFirmwareVersion);
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        String interactionMode = cursor.getString(idxInteractionMode);
                        Long lastSeenAt = cursor.isNull(idxLastSeenAt) ? null : cursor.getLong(idxLastSeenAt);
                        Long lastConnectedAt = cursor.isNull(idxLastConnectedAt) ? null : cursor.getLong(idxLastConnectedAt);
                        String lastFailure = cursor.isNull(idxLastFailure) ? null : cursor.getString(idxLastFailure);
                        result = new CalsaRoDevice(id, deviceId, displayName, bleAddress, hardware, firmwareVersion, isDefault, interactionMode, lastSeenAt, lastConnectedAt, lastFailure);
                    } else {
                        result = null;
                    }
                    // Returns the mapped device, or null when the cursor had no rows.
                    return result;
                } finally {
                    cursor.close();
                    // Released after the one call, like kinds 0 and 1.
                    query.release();
                }
            }
            // Reached for kind 4 and any kind not listed above; it returns every matching row as a
            // list.
            default: {
                RoomSQLiteQuery query = this.statement;
                // The list kind also reads the database from the owner each time, so repeated
                // calls see its current rows.
                Cursor cursor = NavSaveableHost.query((AppDatabase_Impl) owner.database, query);
                try {
                    int idxId = ScreenHelper.getColumnIndexOrThrow(cursor, "id");
                    int idxDeviceId = ScreenHelper.getColumnIndexOrThrow(cursor, "deviceId");
                    int idxDisplayName = ScreenHelper.getColumnIndexOrThrow(cursor, "displayName");
                    int idxBleAddress = ScreenHelper.getColumnIndexOrThrow(cursor, "bleAddress");
                    int idxHardware = ScreenHelper.getColumnIndexOrThrow(cursor, "hardware");
                    int idxFirmwareVersion = ScreenHelper.getColumnIndexOrThrow(cursor, "firmwareVersion");
                    int idxIsDefault = ScreenHelper.getColumnIndexOrThrow(cursor, "isDefault");
                    int idxInteractionMode = ScreenHelper.getColumnIndexOrThrow(cursor, "interactionMode");
                    int idxLastSeenAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastSeenAt");
                    int idxLastConnectedAt = ScreenHelper.getColumnIndexOrThrow(cursor, "lastConnectedAt");
                    int idxLastFailure = ScreenHelper.getColumnIndexOrThrow(cursor, "lastFailure");
                    // Pre-sized from the row count; an empty result gives an empty list, never
                    // null. For example, three matching rows give a list of three devices in
                    // cursor order.
                    List list = new ArrayList(cursor.getCount());
                    // moveToNext starts from before the first row, so the first pass lands on the
                    // first row and the loop ends after the last one.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idxId);
                        // Required text columns are read directly, the same as in the single-row
                        // kinds.
                        String deviceId = cursor.getString(idxDeviceId);
                        String displayName = cursor.getString(idxDisplayName);
                        String bleAddress = cursor.getString(idxBleAddress);
                        String hardware = cursor.isNull(idxHardware) ? null : cursor.getString(idxHardware);
                        String firmwareVersion = cursor.isNull(idxFirmwareVersion) ? null : cursor.getString(idxFirmwareVersion);
                        boolean isDefault = cursor.getInt(idxIsDefault) != 0;
                        String interactionMode = cursor.getString(idxInteractionMode);
                        // Each row's null checks are made independently, so one device may have
                        // lastSeenAt set and lastConnectedAt null.
                        Long lastSeenAt = cursor.isNull(idxLastSeenAt) ? null : cursor.getLong(idxLastSeenAt);
                        Long lastConnectedAt = cursor.isNull(idxLastConnectedAt) ? null : cursor.getLong(idxLastConnectedAt);
                        String lastFailure = cursor.isNull(idxLastFailure) ? null : cursor.getString(idxLastFailure);
                        // Each device is appended as soon as its row is mapped, which keeps the
                        // cursor's order.
                        list.add(new CalsaRoDevice(id, deviceId, displayName, bleAddress, hardware, firmwareVersion, isDefault, interactionMode, lastSeenAt, lastConnectedAt, lastFailure));
                    }
                    return list;
                } finally {
                    // The statement is not released here; finalize releases it for kind 4.
                    cursor.close();
                }
            }
        }
    }

    // Kinds 2 and 4 keep their statement across calls and release it only here.
    @Override
    public void finalize() throws Throwable {
        // Dispatches on the same kind as call(). Kinds 0, 1 and 3 already released their statement
        // there, so they only run the default finalizer.
        switch (kind) {
            case 2:
                statement.release();
                return;
            case 4:
                statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
