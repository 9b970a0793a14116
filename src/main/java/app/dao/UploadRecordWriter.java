/*
 * Performs one write of a single UploadRecord in its own transaction through the adapters on
 * UploadRecordDao: mode 0 updates the stored row, any other mode inserts it, and both return
 * Unit.INSTANCE.
 */
package app.dao;

import androidx.room.RoomDatabase;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.UploadRecord;
import app.util.InsertAdapter;
import app.util.MultiTableUpdateDeleteAdapter;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UploadRecordWriter implements Callable<Object> {
    public final int mode;
    public final UploadRecordDao dao;
    public final UploadRecord record;

    public UploadRecordWriter(UploadRecordDao uploadDao, UploadRecord uploadRecord, int mode) {
        this.mode = mode;
        this.dao = uploadDao;
        this.record = uploadRecord;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                UploadRecordDao uploadDao = this.dao;
                RoomDatabase roomDatabase = (AppDatabase_Impl) uploadDao.database;
                roomDatabase.beginTransaction();
                try {
                    ((MultiTableUpdateDeleteAdapter) uploadDao.updateAdapter).handle(this.record);
                    // Set only after the adapter returns; if it throws, endTransaction rolls back
                    // and the exception reaches the caller instead of Unit.
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
            // Every mode other than 0 inserts, so an unknown mode adds the record rather than
            // updating it. Here the insert returns no id to the caller.
            default: {
                UploadRecordDao uploadDao = this.dao;
                RoomDatabase roomDatabase = (AppDatabase_Impl) uploadDao.database;
                roomDatabase.beginTransaction();
                try {
                    ((InsertAdapter) uploadDao.insertAdapter).insert(this.record);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
