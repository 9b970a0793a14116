/*
 * Executes one DAO's shared write statement inside a Room transaction and returns Unit, with kind
 * choosing among AppDaoSet, LlmModelDao, SpeechModelDao, TransmissionAddressDao, UserDao and
 * DeviceDao. Every branch follows the same order: acquire the statement, begin the transaction,
 * execute, mark success, end the transaction, then release the statement to its shared owner.
 */
package app.dao;

import android.os.Binder;

import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.util.QueryStatement;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kinds 0 to 5 run a DAO's shared no-argument statement in a transaction. Any other kind runs as kind 5.
 */
public final class TransactionRunner implements Callable {
    /**
     * Selects the branch; target must be an instance of the DAO that branch casts to.
     */
    public final int kind;
    /**
     * The DAO whose statement and database are used, held as Object and cast per kind.
     */
    public final Object target;

    public TransactionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                AppDaoSet dao = (AppDaoSet) target;
                SharedSQLiteStatement sharedStatement = dao.cleanupAdapter;
                RoomDatabase database = dao.database;
                // The statement is acquired before the transaction starts and released in the
                // outer finally, so it is returned even when beginTransaction or the execute
                // throws.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        // Runs the statement for its row changes; the affected-row count it
                        // returns is discarded.
                        statement.executeUpdateDelete();
                        // Marking success inside the inner try means an exception from the execute
                        // skips it, and endTransaction then rolls back.
                        database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        // endTransaction runs before the statement is released, which the nesting
                        // of the two finally blocks guarantees.
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            }
            case 1: {
                LlmModelDao llmDao = (LlmModelDao) target;
                // Same sequence as kind 0, using this DAO's sharedStatement and database.
                SharedSQLiteStatement sharedStatement = (QueryStatement) llmDao.sharedStatement;
                RoomDatabase database = (AppDatabase_Impl) llmDao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            }
            case 2: {
                SpeechModelDao speechDao = (SpeechModelDao) target;
                SharedSQLiteStatement sharedStatement = (QueryStatement) speechDao.sharedStatement;
                RoomDatabase database = (AppDatabase_Impl) speechDao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            }
            case 3: {
                TransmissionAddressDao addressDao = (TransmissionAddressDao) target;
                // This DAO exposes its statement as clearAdapter; the steps are unchanged.
                SharedSQLiteStatement sharedStatement = addressDao.clearAdapter;
                RoomDatabase database = addressDao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            }
            case 4: {
                UserDao usersDao = (UserDao) target;
                // UserDao also names its statement clearAdapter.
                SharedSQLiteStatement sharedStatement = usersDao.clearAdapter;
                RoomDatabase database = usersDao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            }
            // Any kind outside 0 to 4 falls into the DeviceDao branch, so a mismatched kind shows
            // up as a ClassCastException on target.
            default:
            case 5: {
                DeviceDao stickDao = (DeviceDao) target;
                SharedSQLiteStatement sharedStatement = (QueryStatement) stickDao.sharedStatement;
                RoomDatabase database = (AppDatabase_Impl) stickDao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Released last, after the transaction has ended, as in every other branch.
                    sharedStatement.release(statement);
                }
            }
        }
    }
}
