/*
 * Draws the finance chat screen's header: a row under the status bar with back, QR-scan and
 * settings buttons around the agent name and a small "AI" badge, then a thin divider.
 * FinanceChatTopBar places FinanceAiBadge inside that row and passes isAiActive on to it. The
 * badge and divider take their colors from the same FinanceChatColors. All three clicks go
 * straight to the caller's lambdas, with no state kept here.
 */
package app.binding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FinanceAiBadge(
    colors: FinanceChatColors,
    isActive: Boolean,
    modifier: Modifier = Modifier,
) {
    // Background and text colors both follow the same isActive flag, so an active badge never
    // pairs an active background with inactive text.
    val backgroundColor = if (isActive) {
        colors.aiBadgeActiveBackground.asColor
    } else {
        colors.aiBadgeBackground.asColor
    }
    val textColor = if (isActive) {
        colors.aiBadgeActiveText.asColor
    } else {
        colors.aiBadgeText.asColor
    }

    // The badge Box starts from the caller's modifier, so callers can position or pad it.
    Box(
        modifier = modifier
            .height(14.dp)
            .background(backgroundColor, RoundedCornerShape(2.dp))
            .padding(horizontal = 3.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Setting lineHeight equal to the 8.sp font size keeps the line box no taller than the
        // text, so the label sits within the fixed 14.dp badge height.
        Text(
            text = "AI",
            color = textColor,
            fontSize = 8.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 8.sp,
        )
    }
}

@Composable
fun FinanceChatTopBar(
    agentName: String,
    colors: FinanceChatColors,
    isAiActive: Boolean,
    onBackClick: () -> Unit,
    onQrScanClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bar's fill comes from the Material theme, not from FinanceChatColors as the badge and
    // divider colors do.
    val barColor = MaterialTheme.colorScheme.surfaceContainer

    // Like the badge, the bar's Column starts from the caller's modifier.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Modifier order matters here. The status-bar inset padding comes before height, so the
        // row is the inset plus 44.dp tall. Background comes after both, so only the 44.dp strip
        // is painted and the inset area is left unfilled.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .height(44.dp)
                .background(barColor)
                .padding(horizontal = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(40.dp),
            ) { BackIconComposable() }

            // weight(1f) gives the title group all the width left after the three 40.dp buttons
            // and the 2.dp side paddings. This pushes the QR and settings buttons to the far end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // With maxLines = 1 and the default overflow, a long agent name is cut off instead
                // of wrapping inside the 44.dp row.
                Text(
                    text = agentName,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
                FinanceAiBadge(colors = colors, isActive = isAiActive)
            }

            IconButton(
                onClick = onQrScanClick,
                modifier = Modifier.size(40.dp),
            ) { QrCodeIconComposable() }
            IconButton(
                onClick = onSettingsClick,
                modifier = Modifier.size(40.dp),
            ) { SettingsIconComposable() }
        }

        // The divider sits below the Row, outside its background, so it spans the full width
        // beneath the bar.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = colors.topBarDivider.asColor,
        )
    }
}
