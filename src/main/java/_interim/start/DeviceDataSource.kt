// INTERIM (start part): see SmsPermissions.kt; the sms part's data source type.
package activity

/** Where the SMS page reads its data from. */
interface DeviceDataSource
