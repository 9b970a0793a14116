package theme

import androidx.compose.ui.graphics.Color

/** Container colour of the recording tab's centre record button. */
val FabContainerColor = Color(0xFFE53935)
