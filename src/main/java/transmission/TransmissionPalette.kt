package transmission

import androidx.compose.ui.graphics.Color

/** The 传声筒 palette, also used by the AI-assistant rows and model picker. */
data class TransmissionPalette(
    val surface: Color = Color(0xFFFFFFFF),
    val onSurface: Color = Color(0xFF1C1B1F),
    val enterActive: Color = Color(0xFF81C784),
    val accent: Color = Color(0xFF455A64),
    val primary: Color = Color(0xFF1E88E5),
    val border: Color = Color(0xFFE0E0E0),
    val statusTint: Color = Color(0xFF4CAF50),
    val highlightTint: Color = Color(0xFF9E9E9E),
    val textColor: Color = Color(0xFF424242),
    val hintColor: Color = Color(0xFF9E9E9E),
    val primaryText: Color = Color(0xFF212121),
    val secondaryText: Color = Color(0xFF757575),
    val barBackground: Color = Color(0xFFF5F5F5),
    val errorText: Color = Color(0xFFD32F2F),
)
