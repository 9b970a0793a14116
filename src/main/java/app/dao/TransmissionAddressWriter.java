/*
 * Performs one write of a single TransmissionAddress inside its own transaction, using the
 * adapters held by TransmissionAddressDao. Mode 0 inserts and returns the new row id, mode 1
 * updates, and any other mode deletes. Update and delete return Unit.INSTANCE so that Kotlin
 * callers receive Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;
import com.peldetra.meetingtranscription.data.db.TransmissionAddress;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TransmissionAddressWriter implements Callable<Object> {
    public final int mode;
    public final TransmissionAddressDao dao;
    public final TransmissionAddress address;

    public TransmissionAddressWriter(TransmissionAddressDao dao, TransmissionAddress address, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.address = address;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0: {
                TransmissionAddressDao transmissionAddressDao = this.dao;
                RoomDatabase roomDatabase = transmissionAddressDao.database;
                roomDatabase.beginTransaction();
                try {
                    Long insertAndReturnId = transmissionAddressDao.insertAdapter.insertAndReturnId(this.address);
                    // Marked successful only after the adapter call returns; if it throws,
                    // endTransaction in finally rolls the write back and the exception propagates.
                    roomDatabase.setTransactionSuccessful();
                    // The id is computed inside the try, but the finally block still ends the
                    // transaction before the caller receives it.
                    return insertAndReturnId;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            case 1: {
                TransmissionAddressDao transmissionAddressDao = this.dao;
                RoomDatabase roomDatabase = transmissionAddressDao.database;
                roomDatabase.beginTransaction();
                try {
                    transmissionAddressDao.updateAdapter.handle(this.address);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
            // Any mode other than 0 and 1 deletes, so an unexpected mode value removes the
            // address.
            default: {
                TransmissionAddressDao transmissionAddressDao = this.dao;
                RoomDatabase roomDatabase = transmissionAddressDao.database;
                roomDatabase.beginTransaction();
                try {
                    transmissionAddressDao.deleteAdapter.handle(this.address);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
