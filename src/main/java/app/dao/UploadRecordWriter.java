package app.dao;

import androidx.room.RoomDatabase;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.UploadRecord;
import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes one UploadRecord in its own transaction: mode 0 updates it, and any other mode inserts
 * it.
 */
public final class UploadRecordWriter implements Callable<Object> {
    public final int mode;
    public final RecordConverters dao;
    public final UploadRecord record;

    public UploadRecordWriter(RecordConverters recordConverters, UploadRecord uploadRecord, int mode) {
        this.mode = mode;
        this.dao = recordConverters;
        this.record = uploadRecord;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                RecordConverters recordConverters = this.dao;
                // The database and adapter fields are cast to their concrete types; a different
                // type throws ClassCastException before the transaction begins.
                RoomDatabase transactionHost = (AppDatabase_Impl) recordConverters.database;
                transactionHost.beginTransaction();
                try {
                    ((MultiTableUpdateDeleteAdapter) recordConverters.updateAdapter).handle(this.record);
                    // The transaction is only marked as successful when the write returns; if it
                    // throws, endTransaction rolls it back.
                    transactionHost.setTransactionSuccessful();
                } finally {
                    transactionHost.endTransaction();
                }
                return Unit.INSTANCE;
            }
            default: {
                RecordConverters recordConverters = this.dao;
                RoomDatabase transactionHost = (AppDatabase_Impl) recordConverters.database;
                transactionHost.beginTransaction();
                try {
                    ((InsertAdapter) recordConverters.insertAdapter).insert(this.record);
                    transactionHost.setTransactionSuccessful();
                } finally {
                    transactionHost.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
