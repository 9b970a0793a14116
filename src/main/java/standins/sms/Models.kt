// TEMPORARY (sms part): see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package models

import androidx.compose.runtime.Composable

@Composable fun ModelSectionHeader(title: String, onClick: () -> Unit) {}
