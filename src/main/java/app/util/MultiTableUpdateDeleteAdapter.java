package app.util;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress;
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice;
import com.peldetra.meetingtranscription.data.db.LlmModel;
import com.peldetra.meetingtranscription.data.db.SmsForwardRule;
import com.peldetra.meetingtranscription.data.db.SpeechModel;
import com.peldetra.meetingtranscription.data.db.TransmissionAddress;
import com.peldetra.meetingtranscription.data.db.UploadRecord;

/**
 * Room update/delete adapter for every table, matched on the primary key. Kind 1 updates and 2
 * deletes AI-assistant addresses, 7/8 transmission addresses, 3 updates devices, 4 LLM models,
 * 5 speech models, 6 upload records, 9/10 SMS forward rules.
 */
public final class MultiTableUpdateDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Fixed at construction; picks both the statement and the binding. Kinds 2, 8 and 10 are
     * deletes, the rest are updates.
     */
    public final int kind;

    public MultiTableUpdateDeleteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Every UPDATE sets the id too and matches on it in WHERE. OR ABORT makes a constraint
     * violation fail this statement only. Kind 10 and any kind not listed fall to the SMS-rule
     * delete.
     */
    @Override
    protected String createQuery() {
        switch (kind) {
            case 1: return "UPDATE OR ABORT `ai_assistant_addresses` SET `id` = ?,`url` = ?,`name` = ?,`isDefault` = ?,`createTime` = ?,`updateTime` = ? WHERE `id` = ?";
            case 2: return "DELETE FROM `ai_assistant_addresses` WHERE `id` = ?";
            case 3: return "UPDATE OR ABORT `voice_stick_devices` SET `id` = ?,`deviceId` = ?,`displayName` = ?,`bleAddress` = ?,`hardware` = ?,`firmwareVersion` = ?,`isDefault` = ?,`interactionMode` = ?,`lastSeenAt` = ?,`lastConnectedAt` = ?,`lastFailure` = ? WHERE `id` = ?";
            case 4: return "UPDATE OR ABORT `llm_models` SET `id` = ?,`displayName` = ?,`baseUrl` = ?,`apiKey` = ?,`model` = ?,`isActive` = ?,`createTime` = ?,`updateTime` = ? WHERE `id` = ?";
            case 5: return "UPDATE OR ABORT `speech_models` SET `id` = ?,`displayName` = ?,`provider` = ?,`apiKey` = ?,`resourceId` = ?,`hotwords` = ?,`cloudUrl` = ?,`isActive` = ?,`createTime` = ?,`updateTime` = ? WHERE `id` = ?";
            case 6: return "UPDATE OR ABORT `upload_records` SET `id` = ?,`filePath` = ?,`fileName` = ?,`fileSize` = ?,`fileSha256` = ?,`status` = ?,`createTime` = ?,`updateTime` = ?,`retryCount` = ?,`errorMessage` = ? WHERE `id` = ?";
            case 7: return "UPDATE OR ABORT `transmission_addresses` SET `id` = ?,`url` = ?,`name` = ?,`isDefault` = ?,`createTime` = ?,`updateTime` = ? WHERE `id` = ?";
            case 8: return "DELETE FROM `transmission_addresses` WHERE `id` = ?";
            case 9: return "UPDATE OR ABORT `sms_forward_rules` SET `id` = ?,`name` = ?,`senderFilter` = ?,`subscriptionId` = ?,`webhookUrl` = ?,`apiKey` = ?,`enabled` = ?,`createTime` = ?,`updateTime` = ? WHERE `id` = ?";
            default: return "DELETE FROM `sms_forward_rules` WHERE `id` = ?";
        }
    }

    /**
     * Delete kinds bind only the id, into their single placeholder at index 1.
     */
    @Override
    protected void bind(SupportSQLiteStatement st, Object entity) {
        switch (kind) {
            case 2: st.bindLong(1, ((AIAssistantAddress) entity).getId()); return;
            case 8: st.bindLong(1, ((TransmissionAddress) entity).getId()); return;
            case 10: st.bindLong(1, ((SmsForwardRule) entity).getId()); return;
            default: {
                // Updates bind every column as the insert of the same table does, then the key.
                int table = kind == 1 ? 7 : kind == 7 ? 11 : kind;
                // Kind 1 borrows insert layout 7 and kind 7 borrows layout 11; kinds 3, 4, 5, 6
                // and 9 use their own number.
                InsertAdapter.bindRow(st, table, entity);
                // The WHERE id placeholder comes straight after the SET columns, so its index is
                // one more than their count.
                st.bindLong(COLUMNS[kind], idOf(entity));
            }
        }
    }

    /**
     * Indexed by kind, giving the WHERE placeholder of each update. For kind 3 the SET has 11
     * columns, so the id binds at 12; for kind 9 it has 9, so 10. Slots 0, 2 and 8 are never read
     * because those kinds never reach the update branch.
     */
    private static final int[] COLUMNS = {0, 7, 0, 12, 9, 11, 11, 7, 0, 10};

    /**
     * Picks the id getter by runtime type. Anything not matched earlier is cast to SmsForwardRule,
     * which throws ClassCastException for other types.
     */
    private static long idOf(Object entity) {
        if (entity instanceof AIAssistantAddress) return ((AIAssistantAddress) entity).getId();
        if (entity instanceof TransmissionAddress) return ((TransmissionAddress) entity).getId();
        if (entity instanceof CalsaRoDevice) return ((CalsaRoDevice) entity).getId();
        if (entity instanceof LlmModel) return ((LlmModel) entity).getId();
        if (entity instanceof SpeechModel) return ((SpeechModel) entity).getId();
        if (entity instanceof UploadRecord) return ((UploadRecord) entity).getId();
        return ((SmsForwardRule) entity).getId();
    }
}
