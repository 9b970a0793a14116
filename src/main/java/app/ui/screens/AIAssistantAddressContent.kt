/*
 * Renders the saved transmission addresses as a spaced list, or an empty-state view when there are
 * none, and turns taps into changes to state the caller owns. Selecting a row saves its id under
 * the same preference key that selectDefaultAddress reads, then updates the shared selection.
 * Deleting only records the address in showDeleteConfirm; nothing is removed here.
 */
package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AI助手地址内容
 */
@Composable
private fun AIAssistantAddressContent(
    paddingValues: PaddingValues,
    addresses: State<List<TransmissionAddress>>,
    selectedAddress: MutableState<TransmissionAddress?>,
    showDeleteConfirm: MutableState<TransmissionAddress?>,
    coroutineScope: CoroutineScope,
    preferences: SharedPreferences
) {
    // Only the top and bottom insets of the incoming padding are applied; horizontal spacing comes
    // from the list's own content padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding())
    ) {
        if (addresses.value.isEmpty()) {
            AddressEmptyState(Modifier.fillMaxSize().align(Alignment.Center))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows are highlighted by comparing addressId, so a selected instance from an
                // earlier list emission still marks the row with the same id.
                items(addresses.value) { address ->
                    AddressItem(
                        address = address,
                        isSelected = selectedAddress.value?.addressId == address.addressId,
                        onSelect = {
                            coroutineScope.launch {
                                // The id is stored before the state changes, so the choice can be
                                // restored later; apply() writes asynchronously and does not block
                                // the coroutine.
                                preferences.edit().putLong("selected_transmission_address_id", address.addressId).apply()
                                selectedAddress.value = address
                            }
                        },
                        onEdit = {},
                        onDelete = {
                            showDeleteConfirm.value = address
                        }
                    )
                }
            }
        }
    }
}
