/*
 * Renders a full-width tappable row for the all-files entry: a phone icon, a label that fills the
 * spare width, an optional used/total storage readout and a trailing chevron. The object holds
 * only the click callback and the storage data it shows, and is invoked as a composable lambda.
 * Because clickable comes before padding, the whole padded row takes the tap.
 */
package app.recording.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import functions.ComposeFunction0
import functions.ComposableFunction2
import kotlin.jvm.internal.Lambda
import app.util.CommonUtils

class AllFilesRow(
    private val onClick: ComposeFunction0,
    private val info: UploadItemData?,
) : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No content description, because the label text beside it already names the row.
            Icon(Icons.Filled.PhoneAndroid, contentDescription = null, tint = ColorTextPrimary)
            Spacer(Modifier.width(12.dp))
            // The weight makes the label absorb all spare width, pushing the size text and chevron
            // to the row's end.
            Text(text = "全部文件", modifier = Modifier.weight(1f), color = ColorTextPrimary, fontSize = 16.sp)
            // When info is null the size text is left out, so the chevron follows the label
            // directly.
            info?.let {
                // Both byte counts go through the same formatter and are joined with a spaced bar,
                // used first and total second.
                Text(
                    text = CommonUtils.formatBytesSize(it.usedBytes) + "  |  " + CommonUtils.formatBytesSize(it.totalBytes),
                    color = ColorTextSecondary,
                    fontSize = 13.sp,
                )
            }
            Icon(Icons.Filled.ChevronRight, contentDescription = null, tint = ColorTextSecondary)
        }
    }
}
