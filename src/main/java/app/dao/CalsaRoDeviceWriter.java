/*
 * Runs a single write of one CalsaRoDevice in a transaction for DeviceDao. Kind 0 inserts through
 * insertAdapter and returns the new row id. Any other kind hands the device to updateDeleteAdapter
 * and returns Unit.
 */
package app.dao;

import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice;

import androidx.room.RoomDatabase;
import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class CalsaRoDeviceWriter implements Callable {
    public final int kind;
    public final DeviceDao owner;
    public final CalsaRoDevice device;

    public CalsaRoDeviceWriter(DeviceDao owner, CalsaRoDevice device, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                DeviceDao dao = owner;
                RoomDatabase database = (AppDatabase_Impl) dao.database;
                // setTransactionSuccessful is reached only if the adapter call returns, so a
                // thrown exception leaves endTransaction to roll the write back.
                database.beginTransaction();
                Long id;
                try {
                    id = ((InsertAdapter) dao.insertAdapter).insertAndReturnId(device);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The id from the insert is returned only after endTransaction, once the write is
                // committed.
                return id;
            }
            default: {
                DeviceDao dao = owner;
                RoomDatabase database = (AppDatabase_Impl) dao.database;
                database.beginTransaction();
                try {
                    ((MultiTableUpdateDeleteAdapter) dao.updateDeleteAdapter).handle(device);
                    database.setTransactionSuccessful();
                    // Unit is returned from inside the try, yet the finally block still ends the
                    // transaction first.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
