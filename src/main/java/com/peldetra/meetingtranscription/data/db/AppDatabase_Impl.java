package com.peldetra.meetingtranscription.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.dao.AppDaoSet;
import app.dao.SpeechModelDao;
import app.dao.DeviceDao;
import app.dao.LlmModelDao;
import app.dao.UploadRecordDao;
import app.dao.SmsForwardRuleDaoImpl;
import app.dao.TransmissionAddressDao;
import app.dao.UserDao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written in the form of Room 2.6.1's generated implementation of AppDatabase: creates the
 * tables, indices and foreign keys of the entities, tracks those tables for observed queries and
 * hands out one instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The order matters. Drops run in reverse, so sms_forward_messages goes before the
     * sms_forward_rules table it references. Clearing and invalidation tracking use the same
     * names.
     */
    private static final String[] TABLES = {"ai_assistant_addresses", "transmission_addresses", "voice_stick_devices", "llm_models", "speech_models", "users", "upload_records", "sms_forward_rules", "sms_forward_messages"};
    /**
     * Stored in room_master_table and given as both identity hashes. Room refuses to open a file
     * whose stored hash matches neither.
     */
    private static final String IDENTITY = "6f1c2b0d8e4a4f3c9b7a5d2e1c0f9a82";

    /**
     * Volatile fields with synchronized getters give one DAO instance of each kind per database.
     */
    private volatile AppDaoSet _aiAssistantAddressDao;
    private volatile TransmissionAddressDao _transmissionAddressDao;
    private volatile UserDao _userDao;
    private volatile UploadRecordDao _uploadRecordDao;
    private volatile DeviceDao _deviceDao;
    private volatile LlmModelDao _llmModelDao;
    private volatile SpeechModelDao _speechModelDao;
    private volatile SmsForwardRuleDaoImpl _smsForwardRuleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The version must equal @Database's 2; Room compares it with the file's version to choose
        // migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Runs only for a new file and creates the version-2 schema directly,
                // users.displayName included, so new installs skip the migration.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ai_assistant_addresses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `name` TEXT, `isDefault` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `transmission_addresses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `name` TEXT, `isDefault` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `voice_stick_devices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `bleAddress` TEXT NOT NULL, `hardware` TEXT, `firmwareVersion` TEXT, `isDefault` INTEGER NOT NULL, `interactionMode` TEXT NOT NULL, `lastSeenAt` INTEGER, `lastConnectedAt` INTEGER, `lastFailure` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `llm_models` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `apiKey` TEXT NOT NULL, `model` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_llm_models_isActive` ON `llm_models` (`isActive`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `speech_models` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT NOT NULL, `provider` TEXT NOT NULL, `apiKey` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `hotwords` TEXT NOT NULL, `cloudUrl` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_speech_models_isActive` ON `speech_models` (`isActive`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_speech_models_provider` ON `speech_models` (`provider`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` TEXT NOT NULL, `userEmail` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `tokenType` TEXT NOT NULL, `expire` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `displayName` TEXT NOT NULL, PRIMARY KEY(`userId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `upload_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `fileSha256` TEXT NOT NULL, `status` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `errorMessage` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sms_forward_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `senderFilter` TEXT NOT NULL, `subscriptionId` INTEGER, `webhookUrl` TEXT NOT NULL, `apiKey` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_forward_rules_senderFilter` ON `sms_forward_rules` (`senderFilter`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_forward_rules_enabled` ON `sms_forward_rules` (`enabled`)");
                // ON DELETE CASCADE removes a rule's messages with the rule, but only while
                // foreign_keys is on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sms_forward_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT NOT NULL, `ruleId` INTEGER NOT NULL, `from` TEXT NOT NULL, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `subscriptionId` INTEGER, `simSlot` INTEGER, `partCount` INTEGER NOT NULL, `status` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT, `receivedAt` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, FOREIGN KEY(`ruleId`) REFERENCES `sms_forward_rules`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Inserting a message whose messageId already exists violates this unique index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_forward_messages_messageId` ON `sms_forward_messages` (`messageId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_forward_messages_status` ON `sms_forward_messages` (`status`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_forward_messages_ruleId` ON `sms_forward_messages` (`ruleId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row with id 42 holds the hash; INSERT OR REPLACE keeps it single on
                // rerun.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Reverse order drops child tables before their parents.
                for (int i = TABLES.length - 1; i >= 0; i--) {
                    db.execSQL("DROP TABLE IF EXISTS `" + TABLES[i] + "`");
                }
                // mCallbacks is null when the builder got no callbacks.
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) mCallbacks.get(i).onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) mCallbacks.get(i).onCreate(db);
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // Set before the tracker and callbacks use the database.
                mDatabase = db;
                // SQLite leaves foreign keys off per connection, so this must run on every open or
                // the cascade to messages is skipped.
                db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) mCallbacks.get(i).onOpen(db);
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Accepts any schema: existing tables are not compared with the entities on open.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY, IDENTITY);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No view or shadow-table mappings; observed queries can name only the tables in TABLES.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Foreign-key checks wait for commit, so the delete order within TABLES cannot fail
            // midway.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : TABLES) _db.execSQL("DELETE FROM `" + table + "`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends: the checkpoint moves the WAL into the file. VACUUM
            // is skipped while an outer transaction is open, since SQLite rejects it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) _db.execSQL("VACUUM");
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // No type converters or auto migrations; every column uses a built-in type.
        return new HashMap<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls build one DAO.
     */
    @Override
    public synchronized AppDaoSet aiAssistantAddressDao() {
        if (_aiAssistantAddressDao == null) _aiAssistantAddressDao = new AppDaoSet(this);
        return _aiAssistantAddressDao;
    }

    @Override
    public synchronized TransmissionAddressDao transmissionAddressDao() {
        if (_transmissionAddressDao == null) _transmissionAddressDao = new TransmissionAddressDao(this);
        return _transmissionAddressDao;
    }

    @Override
    public synchronized UserDao userDao() {
        if (_userDao == null) _userDao = new UserDao(this);
        return _userDao;
    }

    @Override
    public synchronized UploadRecordDao uploadRecordDao() {
        if (_uploadRecordDao == null) _uploadRecordDao = new UploadRecordDao(this);
        return _uploadRecordDao;
    }

    @Override
    public synchronized DeviceDao deviceDao() {
        if (_deviceDao == null) _deviceDao = new DeviceDao(this);
        return _deviceDao;
    }

    @Override
    public synchronized LlmModelDao llmModelDao() {
        if (_llmModelDao == null) _llmModelDao = new LlmModelDao(this);
        return _llmModelDao;
    }

    @Override
    public synchronized SpeechModelDao speechModelDao() {
        if (_speechModelDao == null) _speechModelDao = new SpeechModelDao(this);
        return _speechModelDao;
    }

    @Override
    public synchronized SmsForwardRuleDaoImpl smsForwardRuleDao() {
        if (_smsForwardRuleDao == null) _smsForwardRuleDao = new SmsForwardRuleDaoImpl(this);
        return _smsForwardRuleDao;
    }
}
