package app.recording.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.screens.ClickActionLambda

/** The tweet converter body: input card with voice icon, generate button, output card, send button. */
@Suppress("UNCHECKED_CAST")
fun TweetConverterContent(
    backgroundColor: Color,
    textColor: Color,
    separatorColor: Color,
    cardBackground: Color,
    primaryColor: Color,
    disabledText: Color,
    successText: Color,
    copiedText: Color,
    inputText: MutableState<String>,
    hintText: Color,
    outputText: MutableState<String>,
): @Composable (PaddingValues) -> Unit = { padding ->
    val card = Modifier.fillMaxWidth().height(180.dp).background(cardBackground, RoundedCornerShape(8.dp))
        .border(1.dp, separatorColor, RoundedCornerShape(8.dp))
    val style = TextStyle(color = textColor, fontSize = 14.sp)
    Column(Modifier.fillMaxSize().padding(padding).background(backgroundColor).padding(16.dp)) {
        // Both cards share one modifier: 180dp high, an 8dp rounded background and a 1dp border of
        // the separator colour.
        Box(card) {
            // The field fills the card inside 12dp of padding.
            BasicTextField(inputText.value, { inputText.value = it }, Modifier.fillMaxSize().padding(12.dp), textStyle = style,
                decorationBox = InputPlaceholderLambda(inputText, hintText).decorationBox)
            // The Box stacks its children, so the icon is drawn over the field's bottom-right
            // corner.
            IconButton(onClick = {}, modifier = Modifier.align(Alignment.BottomEnd)) { MicIconLambda(primaryColor).content() }
        }
        Spacer(Modifier.height(12.dp))
        // remember has no keys, so the action keeps the two states passed at first composition.
        // The button is enabled only while there is input.
        Button(
            onClick = remember { ClickActionLambda(10, inputText as MutableState<Any?>, outputText as MutableState<Any?>) },
            enabled = inputText.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryColor, disabledContainerColor = disabledText),
            content = { GenerateTweetButton(this) },
        )
        Spacer(Modifier.height(12.dp))
        Box(card) {
            // The output card is editable, so users can change the generated text directly.
            BasicTextField(outputText.value, { outputText.value = it }, Modifier.fillMaxSize().padding(12.dp), textStyle = style,
                decorationBox = { inner -> TweetOutputFieldContent(outputText, if (outputText.value.isEmpty()) hintText else successText)(inner) })
            Row(Modifier.align(Alignment.BottomEnd)) {
                IconButton(onClick = {}) { ShareIconContent(copiedText)() }
                IconButton(onClick = {}) { EditIconContent(copiedText)() }
            }
        }
        Spacer(Modifier.height(12.dp))
        // Enabled only once there is output.
        Button(
            onClick = {},
            enabled = outputText.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryColor, disabledContainerColor = disabledText),
            content = { SendButton(this) },
        )
    }
}
