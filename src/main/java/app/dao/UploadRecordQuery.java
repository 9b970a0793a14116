/*
 * Runs a Room query for upload records and maps cursor rows to UploadRecord objects, with mode
 * choosing the result shape. Mode 0 returns every row as a list; mode 1 and any other mode return
 * only the first row, or null when there is none, through identical code. Every branch closes the
 * cursor and then releases the query in finally, so each instance serves one call. Each mapped
 * row's stored status text is turned into a RecordingMenuState by UploadRecordDao.parseStatus.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;
import com.peldetra.meetingtranscription.data.db.UploadRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UploadRecordQuery implements Callable<Object> {
    /**
     * 0 selects the list result; every other value selects the single-row result.
     */
    public final int mode;
    public final UploadRecordDao dao;
    /**
     * Released at the end of the single call, so every run needs a newly acquired query.
     */
    public final RoomSQLiteQuery query;

    public UploadRecordQuery(UploadRecordDao dao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                UploadRecordDao dao = this.dao;
                // DBUtil.query runs outside a transaction and without a cancellation signal.
                AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(appDatabase_Impl, query, false, null);
                try {
                    // All ten columns are resolved by name once; a renamed or missing column
                    // throws IllegalArgumentException before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int fileSha256Index = CursorUtil.getColumnIndexOrThrow(cursor, "fileSha256");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    int retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int errorMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errorMessage");
                    // Presized to the row count; zero rows give an empty list rather than null.
                    ArrayList<UploadRecord> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String filePath = cursor.getString(filePathIndex);
                        String fileName = cursor.getString(fileNameIndex);
                        long fileSize = cursor.getLong(fileSizeIndex);
                        String fileSha256 = cursor.getString(fileSha256Index);
                        // Status is stored as text and converted per row through the dao, with the
                        // raw column string as the input.
                        RecordingMenuState status = UploadRecordDao.parseStatus(dao, cursor.getString(statusIndex));
                        long createTime = cursor.getLong(createTimeIndex);
                        long updateTime = cursor.getLong(updateTimeIndex);
                        int retryCount = cursor.getInt(retryCountIndex);
                        // errorMessage is the only column checked for SQL NULL, so a record
                        // without an error maps to null.
                        String errorMessage = cursor.isNull(errorMessageIndex) ? null : cursor.getString(errorMessageIndex);
                        // Rows are added in cursor order, so the list keeps whatever ORDER BY the
                        // query carried.
                        arrayList.add(new UploadRecord(id, filePath, fileName, fileSize, fileSha256, status, createTime, updateTime, retryCount, errorMessage));
                    }
                    return arrayList;
                } finally {
                    // Cursor first, then query: the query goes back to Room only after nothing
                    // reads from it.
                    cursor.close();
                    query.release();
                }
            }
            case 1: {
                UploadRecordDao dao = this.dao;
                AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(appDatabase_Impl, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int fileSha256Index = CursorUtil.getColumnIndexOrThrow(cursor, "fileSha256");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    int retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int errorMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errorMessage");
                    UploadRecord uploadRecord = null;
                    // moveToFirst is false on an empty result, which leaves uploadRecord null;
                    // rows after the first are never read.
                    if (cursor.moveToFirst()) {
                        // Arguments follow the column order above: id, filePath, fileName,
                        // fileSize, fileSha256, parsed status, createTime, updateTime, retryCount,
                        // errorMessage.
                        uploadRecord = new UploadRecord(cursor.getLong(idIndex), cursor.getString(filePathIndex), cursor.getString(fileNameIndex), cursor.getLong(fileSizeIndex), cursor.getString(fileSha256Index), UploadRecordDao.parseStatus(dao, cursor.getString(statusIndex)), cursor.getLong(createTimeIndex), cursor.getLong(updateTimeIndex), cursor.getInt(retryCountIndex), cursor.isNull(errorMessageIndex) ? null : cursor.getString(errorMessageIndex));
                    }
                    return uploadRecord;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Same single-row mapping as mode 1, so any mode other than 0 yields one record or
            // null.
            default: {
                UploadRecordDao dao = this.dao;
                AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(appDatabase_Impl, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int fileSha256Index = CursorUtil.getColumnIndexOrThrow(cursor, "fileSha256");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    int retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int errorMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errorMessage");
                    UploadRecord uploadRecord = null;
                    if (cursor.moveToFirst()) {
                        uploadRecord = new UploadRecord(cursor.getLong(idIndex), cursor.getString(filePathIndex), cursor.getString(fileNameIndex), cursor.getLong(fileSizeIndex), cursor.getString(fileSha256Index), UploadRecordDao.parseStatus(dao, cursor.getString(statusIndex)), cursor.getLong(createTimeIndex), cursor.getLong(updateTimeIndex), cursor.getInt(retryCountIndex), cursor.isNull(errorMessageIndex) ? null : cursor.getString(errorMessageIndex));
                    }
                    return uploadRecord;
                } finally {
                    cursor.close();
                    // Released here too, so even this fallback branch leaves the query unusable
                    // afterwards.
                    query.release();
                }
            }
        }
    }
}
