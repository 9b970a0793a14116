package app.recording.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.calsaro.ui.ActionInvoker
import app.calsaro.ui.DeviceCard
import app.ui.screens.LazyColumnContent
import app.calsaro.ScannedCalsaRo

/** Item content for two lists: kind 0 renders phone audio files, any other kind renders scanned voice sticks. */
class ItemsCellRenderer(
    private val items: List<Any>,
    private val expandedKeys: Set<Any?>,
    private val lookup: Any,
    private val state: Any,
    private val kind: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The casts below depend on kind: kind 0 needs PhoneAudioFile items, a String-keyed map
        // lookup and a file callback, any other kind needs ScannedCalsaRo items, a
        // LazyColumnContent lookup and a MutableState<String?>.
        when (kind) {
            0 -> {
                val file = items[index] as PhoneAudioFile
                // Expansion is keyed by file id here and by device id below, so expandedKeys must
                // hold the key type matching kind.
                val isExpanded = file.id in expandedKeys
                val uploadState =
                    (lookup as Map<String, UploadState>)[file.uri.toString()]
                AudioFileRow(
                    file = file,
                    isExpanded = isExpanded,
                    uploadState = uploadState,
                    onClick = { (state as (PhoneAudioFile) -> Unit)(file) },
                )
            }
            else -> {
                val stick = items[index] as ScannedCalsaRo
                val isExpanded = stick.deviceId in expandedKeys
                val isSelected = (state as MutableState<String?>).value == stick.deviceId
                // A stick can be clicked only when it is neither expanded nor already selected, so
                // clicking the current selection does nothing.
                val canSet = !isExpanded && !isSelected
                val controller = lookup as LazyColumnContent
                // Remembering by controller and stick keeps the same click handler across
                // recompositions until either changes.
                val onClick = remember(controller, stick) { ActionInvoker(controller, stick, 0) }
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = canSet,
                            onClick = onClick,
                        ),
                    content = DeviceCard(isSelected, isExpanded, controller, stick),
                )
            }
        }
    }
}
