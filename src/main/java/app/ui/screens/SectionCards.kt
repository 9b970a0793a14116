package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.ui.ColorTextSecondary
import app.recording.ui.ColorWhite

/** Small grey caption above a section of the upload-audio home list. */
@Composable
fun SectionLabel(text: String) =
    Text(text, Modifier.padding(start = 20.dp, top = 16.dp, bottom = 8.dp), ColorTextSecondary, fontSize = 13.sp)

/** White rounded card that holds the rows of one section. */
@Composable
fun WhiteCard(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(ColorWhite),
    content = content,
)
