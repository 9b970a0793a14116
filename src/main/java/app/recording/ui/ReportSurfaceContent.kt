/*
 * Renders a raised, full-width bar holding one submit button that is enabled only while the
 * content list is non-empty. The button's colours come from the same list: green with white text
 * when it has items, and contentColor with borderColor when it is empty. The click handler is the
 * shared ReturnUnitLambda.unitLambda0.
 */
package app.recording.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ReportSurfaceContent(
    containerColor: Color,
    contentColor: Color,
    borderColor: Color,
    contentState: MutableState<List<Any>>
) {
    // shadowElevation of 8.dp raises the bar above what lies behind it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = containerColor,
        shadowElevation = 8.dp
    ) {
        // Green button once there is content, otherwise the disabled colours
        val buttonContainerColor = contentColor.takeIf { contentState.value.isEmpty() } ?: Color(0xFF4CAF50)
        // The enabled flag and the text colour both come from this one read of the list, so they
        // always agree. For example, an empty list disables the button, which then shows
        // contentColor and borderColor.
        var dpConstant = contentState.value
        // ReturnUnitLambda.invoke only returns Unit, so a press triggers no further action here.
        val eventListButton = ReturnUnitLambda.unitLambda0
        // Padding comes after height(64.dp), so it sits inside that height. The visible button is
        // 64 − 8 − 4 = 52.dp tall and 16.dp in from each side.
        Button(
            onClick = eventListButton,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 4.dp),
            enabled = dpConstant.isNotEmpty(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = buttonContainerColor,
                contentColor = Color.White.takeIf { dpConstant.isNotEmpty() } ?: borderColor,
                disabledContainerColor = contentColor,
                disabledContentColor = borderColor
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
        ) {
            // The label comes from the shared SubmitButtonLabel instance.
            SubmitButtonLabel.Instance.run { invoke() }
        }
    }
}
