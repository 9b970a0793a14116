package activity

import android.content.Context
import android.telephony.SubscriptionManager
import sms.SimOption

/** The phone's SIM cards for the SMS rule picker; empty when READ_PHONE_STATE is not granted. */
class DeviceDataSource(private val context: Context) {
    /**
     * An absent SubscriptionManager or a null subscription list gives an empty list; simSlotIndex
     * 0 is labelled SIM1.
     */
    fun simOptions(): List<SimOption> = try {
        context.getSystemService(SubscriptionManager::class.java)?.activeSubscriptionInfoList.orEmpty()
            .map { SimOption(it.subscriptionId, "SIM${it.simSlotIndex + 1} ${it.displayName}") }
    } catch (e: SecurityException) {
        emptyList()
    }
}
