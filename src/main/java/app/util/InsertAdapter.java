package app.util;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress;
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice;
import com.peldetra.meetingtranscription.data.db.LlmModel;
import com.peldetra.meetingtranscription.data.db.SmsForwardRule;
import com.peldetra.meetingtranscription.data.db.SpeechModel;
import com.peldetra.meetingtranscription.data.db.TransmissionAddress;
import com.peldetra.meetingtranscription.data.db.UploadRecord;
import com.peldetra.meetingtranscription.data.db.User;

/**
 * Room insertion adapter for every table; kind picks the table (7 AI-assistant addresses,
 * 11 transmission addresses, 12 users, 3 devices, 4 LLM models, 5 speech models, 6 upload records,
 * 9 SMS forward rules). An id of 0 is bound as NULL so SQLite assigns the key.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Any kind not listed, not only 12, uses the users query and binds the entity as User.
     */
    public final int kind;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            // A nonzero id is inserted as given, and OR ABORT then fails the insert if that id
            // already exists.
            case 3: return "INSERT OR ABORT INTO `voice_stick_devices` (`id`,`deviceId`,`displayName`,`bleAddress`,`hardware`,`firmwareVersion`,`isDefault`,`interactionMode`,`lastSeenAt`,`lastConnectedAt`,`lastFailure`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 4: return "INSERT OR ABORT INTO `llm_models` (`id`,`displayName`,`baseUrl`,`apiKey`,`model`,`isActive`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 5: return "INSERT OR ABORT INTO `speech_models` (`id`,`displayName`,`provider`,`apiKey`,`resourceId`,`hotwords`,`cloudUrl`,`isActive`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            case 6: return "INSERT OR ABORT INTO `upload_records` (`id`,`filePath`,`fileName`,`fileSize`,`fileSha256`,`status`,`createTime`,`updateTime`,`retryCount`,`errorMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            case 7: return "INSERT OR ABORT INTO `ai_assistant_addresses` (`id`,`url`,`name`,`isDefault`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 9: return "INSERT OR ABORT INTO `sms_forward_rules` (`id`,`name`,`senderFilter`,`subscriptionId`,`webhookUrl`,`apiKey`,`enabled`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 11: return "INSERT OR ABORT INTO `transmission_addresses` (`id`,`url`,`name`,`isDefault`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
            // There is no nullif here, so userId is bound as given.
            default: return "INSERT OR ABORT INTO `users` (`userId`,`userEmail`,`accessToken`,`tokenType`,`expire`,`updateTime`,`displayName`) VALUES (?,?,?,?,?,?,?)";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement st, Object entity) {
        // Bind indices follow the column order of createQuery for the same kind, so changing one
        // means changing both.
        bindRow(st, kind, entity);
    }

    /** Binds every column of the row in table order; shared with the update adapter. */
    static void bindRow(SupportSQLiteStatement st, int kind, Object entity) {
        // An entity of the wrong type for the kind throws ClassCastException.
        switch (kind) {
            case 3: {
                CalsaRoDevice d = (CalsaRoDevice) entity;
                st.bindLong(1, d.getId());
                st.bindString(2, d.getDeviceId());
                st.bindString(3, d.getDisplayName());
                st.bindString(4, d.getBleAddress());
                // Nullable columns go through Binds. The other string columns use bindString,
                // which does not accept null.
                Binds.text(st, 5, d.getHardware());
                Binds.text(st, 6, d.getFirmwareVersion());
                // Booleans are stored as 1 or 0.
                st.bindLong(7, d.isDefault() ? 1 : 0);
                st.bindString(8, d.getInteractionMode());
                Binds.number(st, 9, d.getLastSeenAt());
                Binds.number(st, 10, d.getLastConnectedAt());
                Binds.text(st, 11, d.getLastFailure());
                return;
            }
            case 4: {
                LlmModel m = (LlmModel) entity;
                st.bindLong(1, m.getId());
                st.bindString(2, m.getDisplayName());
                st.bindString(3, m.getBaseUrl());
                st.bindString(4, m.getApiKey());
                st.bindString(5, m.getModel());
                st.bindLong(6, m.isActive() ? 1 : 0);
                st.bindLong(7, m.getCreateTime());
                st.bindLong(8, m.getUpdateTime());
                return;
            }
            case 5: {
                SpeechModel m = (SpeechModel) entity;
                st.bindLong(1, m.getId());
                st.bindString(2, m.getDisplayName());
                st.bindString(3, m.getProvider());
                st.bindString(4, m.getApiKey());
                st.bindString(5, m.getResourceId());
                st.bindString(6, m.getHotwords());
                st.bindString(7, m.getCloudUrl());
                st.bindLong(8, m.isActive() ? 1 : 0);
                st.bindLong(9, m.getCreateTime());
                st.bindLong(10, m.getUpdateTime());
                return;
            }
            case 6: {
                UploadRecord r = (UploadRecord) entity;
                st.bindLong(1, r.getId());
                st.bindString(2, r.getFilePath());
                st.bindString(3, r.getFileName());
                st.bindLong(4, r.getFileSize());
                st.bindString(5, r.getFileSha256());
                // Status is stored as the enum constant's name, so renaming a constant leaves
                // existing rows holding the old text.
                st.bindString(6, r.getStatus().name());
                st.bindLong(7, r.getCreateTime());
                st.bindLong(8, r.getUpdateTime());
                st.bindLong(9, r.getRetryCount());
                Binds.text(st, 10, r.getErrorMessage());
                return;
            }
            case 7: {
                AIAssistantAddress a = (AIAssistantAddress) entity;
                st.bindLong(1, a.getId());
                st.bindString(2, a.getUrl());
                Binds.text(st, 3, a.getName());
                st.bindLong(4, a.isDefault() ? 1 : 0);
                st.bindLong(5, a.getCreateTime());
                st.bindLong(6, a.getUpdateTime());
                return;
            }
            case 9: {
                SmsForwardRule r = (SmsForwardRule) entity;
                st.bindLong(1, r.getId());
                Binds.text(st, 2, r.getName());
                st.bindString(3, r.getSenderFilter());
                // subscriptionId is a boxed number widened to long, and null stays NULL.
                Binds.number(st, 4, r.getSubscriptionId() == null ? null : r.getSubscriptionId().longValue());
                st.bindString(5, r.getWebhookUrl());
                st.bindString(6, r.getApiKey());
                st.bindLong(7, r.getEnabled() ? 1 : 0);
                st.bindLong(8, r.getCreateTime());
                st.bindLong(9, r.getUpdateTime());
                return;
            }
            case 11: {
                TransmissionAddress a = (TransmissionAddress) entity;
                st.bindLong(1, a.getId());
                st.bindString(2, a.getUrl());
                Binds.text(st, 3, a.getName());
                st.bindLong(4, a.isDefault() ? 1 : 0);
                st.bindLong(5, a.getCreateTime());
                st.bindLong(6, a.getUpdateTime());
                return;
            }
            default: {
                User u = (User) entity;
                st.bindString(1, u.getUserId());
                st.bindString(2, u.getUserEmail());
                st.bindString(3, u.getAccessToken());
                st.bindString(4, u.getTokenType());
                st.bindLong(5, u.getExpire());
                st.bindLong(6, u.getUpdateTime());
                st.bindString(7, u.getDisplayName());
            }
        }
    }
}
