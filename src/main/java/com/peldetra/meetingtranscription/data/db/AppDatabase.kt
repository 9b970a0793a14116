package com.peldetra.meetingtranscription.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.AddDisplayNameMigration
import app.dao.AppDaoSet
import app.dao.SpeechModelDao
import app.dao.DeviceDao
import app.dao.LlmModelDao
import app.dao.UploadRecordDao
import app.dao.SmsForwardRuleDaoImpl
import app.dao.TransmissionAddressDao
import app.dao.UserDao

/**
 * The app's Room database, one per process. Version 2 added users.displayName
 * (AddDisplayNameMigration 1 -> 2). Room's processor does not run here: AppDatabase_Impl is the
 * hand-written form of its output.
 */
@Database(
    entities = [AIAssistantAddress::class, TransmissionAddress::class, CalsaRoDevice::class, LlmModel::class,
        SpeechModel::class, User::class, UploadRecord::class, SmsForwardRule::class, SmsForwardMessage::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun aiAssistantAddressDao(): AppDaoSet
    abstract fun transmissionAddressDao(): TransmissionAddressDao
    abstract fun userDao(): UserDao
    abstract fun uploadRecordDao(): UploadRecordDao
    abstract fun deviceDao(): DeviceDao
    abstract fun llmModelDao(): LlmModelDao
    abstract fun speechModelDao(): SpeechModelDao
    abstract fun smsForwardRuleDao(): SmsForwardRuleDaoImpl

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile field lets other threads see the built instance,
         * and the second check inside the lock prevents a second build.
         */
        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            // The application context is used so no Activity is held for the process lifetime. A
            // version-1 file is upgraded through the migration; Room throws when no migration path
            // exists.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "dty-meeting-transcription")
                .addMigrations(AddDisplayNameMigration(1, 2))
                .build().also { instance = it }
        }

        /**
         * Same instance as getDatabase.
         */
        fun getInstance(context: Context): AppDatabase = getDatabase(context)
    }
}
