/*
 * Renders one lazy-list item: a section label, then a single tappable audio category card with an
 * orange music icon in a tinted square, the category name and a count. The object holds the click
 * callback and the list whose size is shown; the list's elements are only counted, never read. The
 * LazyItemScope, composer and change flags it receives are not used by the body.
 */
package app.recording.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import functions.ComposeFunction0
import functions.ComposableFunction3
import kotlin.jvm.internal.Lambda
import app.ui.screens.SectionLabel

class AudioCategoryItem(
    private val onClick: ComposeFunction0,
    private val items: List<*>,
) : Lambda<Unit>(3), ComposableFunction3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        SectionLabel("分类")
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Modifier order matters: clipping before the background rounds the white fill,
            // clickable after clip keeps the ripple inside the rounded shape, and padding last
            // makes the padded card area tappable.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(ColorWhite)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Clipping to 12 dp corners before the light background turns the 44 dp box into a
                // rounded tinted square with the icon centred.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFFFF3E8)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Arguments are positional: no content description, a 26 dp size, then the
                    // orange tint.
                    Icon(Icons.Filled.MusicNote, null, Modifier.size(26.dp), Color(0xFFFF8A00))
                }
                Spacer(Modifier.height(8.dp))
                Text(text = "音频", color = ColorTextPrimary, fontSize = 13.sp)
                // An empty list shows 0; the element type does not matter because only the size is
                // read.
                Text(text = items.size.toString(), color = ColorTextSecondary, fontSize = 11.sp)
            }
        }
    }
}
