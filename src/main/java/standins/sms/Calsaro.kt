// TEMPORARY (sms part): see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package calsaro

import androidx.compose.runtime.Composable

@Composable fun DeviceManagementActionIcon() {}
