/*
 * Copies the fields of an optionally selected TransmissionAddress into three Compose states when
 * invoked; a null selection leaves all three states unchanged.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/** 전송 주소 불러오기 처리 */
class TransmissionAddressLoader(
    private val selectedAddress: TransmissionAddress?,
    private val addressName: MutableState<String>,
    private val url: MutableState<String>,
    private val isDefault: MutableState<Boolean>
) {
    /** 선택된 주소 불러오기 */
    suspend operator fun invoke() {
        if (selectedAddress != null) {
            // A null addressName becomes an empty string, so the name state never holds null.
            addressName.value = selectedAddress.addressName ?: ""
            url.value = selectedAddress.url
            isDefault.value = selectedAddress.isDefault
        }
    }
}
