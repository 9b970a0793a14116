/*
 * Lays out a daily-report screen body as one column: a bordered text panel with a voice icon
 * button in its corner, a full-width action button, a preview caption, and a lazy list that fills
 * the remaining height. The class is itself a composable function of PaddingValues, so an instance
 * can be passed wherever such content is expected. Typed text goes straight into textState, and
 * the same state decides whether the button is enabled and which colors it uses. The button's
 * click handler and the list builder both receive selectedIdsState, so they share the selection
 * holder itself rather than a copy of its value.
 */
package app.recording.ui

import app.ui.screens.ClickActionLambda
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 日报页面主体：文本输入区 + 按钮 + 预览列表 */
class DailyReportContent(
    private val containerColor: Color,
    private val borderColor: Color,
    private val panelColor: Color,
    private val disabledContainerColor: Color,
    private val disabledContentColor: Color,
    private val iconColor: Color,
    private val hasItems: Boolean,
    private val textColor: Color,
    private val textState: MutableState<String>,
    private val placeholderColor: Color,
    private val selectedIdsState: MutableState<List<ItemSpec>>,
) : @Composable (androidx.compose.foundation.layout.PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: androidx.compose.foundation.layout.PaddingValues) {
        // Outer padding comes before background, so the inset area stays uncolored and only the
        // inner region gets containerColor; the 16dp horizontal padding is then applied inside
        // that color.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(containerColor)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // Clip precedes background so the panel color is cut to the 8dp rounded corners, and
            // the border uses the same shape so it lines up with the clip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                    .background(panelColor),
            ) {
                // The inner Box lets the icon button sit over the text field: it is drawn after
                // the field and pinned to the bottom-end corner.
                Box(modifier = Modifier.fillMaxSize()) {
                    // The field is fully controlled: it shows textState.value, and each edit
                    // writes the new string back through a setter remembered for this slot. Layout
                    // around the inner field is delegated to PlaceholderTextFieldContent, which
                    // gets the placeholder color and the text state.
                    BasicTextField(
                        value = textState.value,
                        onValueChange = remember { { newText: String -> textState.value = newText } },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(12.dp),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(
                            color = textColor,
                            fontSize = 14.sp,
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                        decorationBox = { innerTextField ->
                            PlaceholderTextFieldContent(innerTextField, placeholderColor, textState)
                        },
                    )
                    IconButton(
                        onClick = { },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(8.dp),
                    ) {
                        // VoiceInputIcon is constructed and invoked at once to emit its content
                        // inside the button.
                        VoiceInputIcon(tint = iconColor)()
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Only the empty string disables the button; text made only of spaces still counts as
            // content.
            val canPreview = textState.value.isNotEmpty()
            // Enabled follows the same emptiness check, so the conditional enabled colors only
            // show when there is text, and the disabled colors apply otherwise. The click handler
            // is remembered once and receives both state holders.
            Button(
                onClick = remember { ClickActionLambda(3, textState as MutableState<Any?>, selectedIdsState as MutableState<Any?>) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(8.dp),
                enabled = canPreview,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (textState.value.isNotEmpty()) Color(0xFF4CAF50) else disabledContainerColor,
                    contentColor = if (textState.value.isNotEmpty()) Color.White else disabledContentColor,
                    disabledContainerColor = disabledContainerColor,
                    disabledContentColor = disabledContentColor,
                ),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                ),
            ) {
                // The label is invoked with the button's RowScope as its receiver.
                ButtonLabelLambda.ORGANIZE_LABEL(this)
            }

            Text(
                text = "预览",
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                color = iconColor,
                fontSize = 14.sp,
            )

            // weight(1f) gives the list whatever height is left after the spacers, the 200dp
            // panel, the 48dp button and the caption, so the list scrolls within that space.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = remember(hasItems) {
                    // The builder is rebuilt only when hasItems changes, and it is handed the
                    // selection state holder.
                    ReportListBuilder(
                        itemsState = selectedIdsState,
                        showDetails = hasItems,
                    )
                },
            )
        }
    }
}
