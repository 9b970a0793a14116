/*
 * Builds lazy list content by appending four items, in fixed order, on each invocation: a category
 * item fed the sources, a slot built from the header action and source types, a collapsible source
 * section, and a tag section. The class is itself a function of LazyListScope, so an instance can
 * be passed where list content is expected. All of its inputs are fixed at construction. The
 * source section picks an icon and a color for each source by enum ordinal and reports row taps
 * through onSourceClick with the tapped source.
 */
package app.recording.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.currentComposer
import app.ui.screens.WhiteCard

class SourceListBuilder(
    private val onHeaderAction: () -> Unit,
    private val sources: List<Any>,
    private val sourceTypes: UploadItemData,
    private val showSources: Boolean,
    private val onSearchClick: () -> Unit,
    private val sourceCounts: Map<ReportSource, Int>,
    private val onSourceClick: (ReportSource) -> Unit,
    private val hasTags: Boolean,
    private val onTagAdd: () -> Unit
)
    : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // The returned composable lambda is called directly with the item scope, the current
            // composer and 0.
            AudioCategoryItem(onClick = onHeaderAction, items = sources)(this, currentComposer, 0)
        }

        scope.item {
            // The same onHeaderAction drives both this slot and the first item.
            ScreenSlotLambda(caseIndex = 0, firstCapture = onHeaderAction, secondCapture = sourceTypes)(null)
        }

        scope.item {
            // The header is always drawn; only the card below depends on showSources.
            SectionHeader("来源", showSources, onSearchClick)
            if (showSources) {
                WhiteCard {
                    // 「其他」来源只在有数量时显示
                    val items = ReportSource.mainSources +
                        listOf(ReportSource.OTHER).filter { (sourceCounts[it] ?: 0) > 0 }
                    // The list is mainSources plus OTHER, and OTHER is included only when its
                    // count is above 0. A missing count counts as 0, so with an empty sourceCounts
                    // only mainSources appear.
                    items.withIndex().forEach { (i, s) ->
                        val icon = when (s.ordinal) {
                            0 -> Icons.Default.Bluetooth
                            1 -> Icons.Default.Language
                            2 -> Icons.Default.Chat
                            3 -> Icons.Default.Download
                            4 -> Icons.Default.Share
                            5 -> Icons.Default.MusicNote
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Ordinals map to colors in the same order as the icons.
                        val color = when (s.ordinal) {
                            0 -> Color(0xFF007AFF)
                            1 -> Color(0xFF3D8BFF)
                            2 -> Color(0xFF07C160)
                            3 -> Color(0xFF34C759)
                            4 -> Color(0xFF22C55E)
                            5 -> Color(0xFF8E8E93)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        SourceRow(
                            icon = icon,
                            label = s.label,
                            color = color,
                            count = sourceCounts[s] ?: 0,
                            onClick = { onSourceClick(s) }
                        )
                        // A divider goes between rows but not after the last one. For three items,
                        // dividers follow indices 0 and 1 only.
                        if (i != items.lastIndex) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 52.dp),
                                color = ColorSurface
                            )
                        }
                    }
                }
            }
        }

        scope.item {
            // This header is always drawn and receives hasTags and onTagAdd. The text below is
            // drawn only when hasTags is true.
            SectionHeader("标签", hasTags, onTagAdd)
            if (hasTags) {
                Text("暂无标签", modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = ColorTextSecondary, fontSize = 13.sp)
            }
        }
    }
}
