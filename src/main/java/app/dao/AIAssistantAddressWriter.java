/*
 * Runs one write of a single AIAssistantAddress inside a database transaction, chosen by kind.
 * Kind 0 inserts through insertAdapter and returns the new row id. Kind 1 passes the address to
 * updateAdapter, and any other kind passes it to deleteAdapter; those two return Unit. Each path
 * commits only if the adapter call returns normally.
 */
package app.dao;

import com.peldetra.meetingtranscription.data.db.AIAssistantAddress;

import androidx.room.RoomDatabase;
import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class AIAssistantAddressWriter implements Callable {
    public final int kind;
    public final AppDaoSet owner;
    public final AIAssistantAddress address;

    public AIAssistantAddressWriter(AppDaoSet owner, AIAssistantAddress address, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.address = address;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                AppDaoSet aIAssistantAddressDao = owner;
                RoomDatabase database = aIAssistantAddressDao.database;
                // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
                // the finally block rolls the write back.
                database.beginTransaction();
                Long id;
                try {
                    id = ((InsertAdapter) aIAssistantAddressDao.insertAdapter).insertAndReturnId(address);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The id is returned only after the transaction has ended, so the caller sees a
                // committed row.
                return id;
            }
            case 1: {
                AppDaoSet aIAssistantAddressDao = owner;
                RoomDatabase database = aIAssistantAddressDao.database;
                database.beginTransaction();
                try {
                    ((MultiTableUpdateDeleteAdapter) aIAssistantAddressDao.updateAdapter).handle(address);
                    database.setTransactionSuccessful();
                    // Unit is returned from inside the try, but the finally block still ends the
                    // transaction before control leaves.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                AppDaoSet aIAssistantAddressDao = owner;
                RoomDatabase database = aIAssistantAddressDao.database;
                database.beginTransaction();
                try {
                    ((MultiTableUpdateDeleteAdapter) aIAssistantAddressDao.deleteAdapter).handle(address);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
