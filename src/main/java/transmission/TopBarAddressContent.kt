/*
 * Shows a TransmissionAddress in a top bar as a column. The first line is its name if one is set,
 * otherwise its URL. When a name exists, the URL repeats below it in smaller secondary text.
 */
package transmission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import app.ui.screens.addressName
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

internal class TopBarAddressContent(
    private val address: TransmissionAddress,
    private val colors: TransmissionPalette
) : ComposableLambda {
    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = address.addressName ?: address.url)
            // The second line appears only when a name exists, so an address without one shows its
            // URL once, not twice.
            if (address.addressName != null) {
                Text(
                    text = address.url,
                    color = colors.secondaryText,
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
