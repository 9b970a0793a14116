/*
 * Lays out the assistant screen body as a full-size box painted with the background colour,
 * holding a three-column lazy grid whose cells come from AiAssistantGridContent. It implements a
 * composable that takes the surrounding scaffold's padding, so it can be passed straight in as a
 * content slot. Apart from the background colour, every constructor value is handed unchanged to
 * the grid content builder.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

class AiAssistantContent(
    private val backgroundColor: Color,
    private val items: List<Any>,
    private val accentColor: Color,
    private val financeAgentsState: State<Any>,
    private val navigator: NavController,
    private val selectedItem: MutableState<Any>,
    private val contentColor: Color,
    private val opcAgentsState: State<Any>,
    private val opcSelectedState: MutableState<Any>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Scaffold insets are honoured only vertically: each is added to a fixed 16 dp margin,
        // while start and end stay at 16 dp whatever the horizontal insets are.
        val paddingStart = 16.dp
        // For example, a 64 dp top inset gives 80 dp of top content padding, so the first row
        // starts below the top bar.
        val paddingTop = 16.dp + paddingValues.calculateTopPadding()
        val paddingEnd = 16.dp
        val paddingBottom = 16.dp + paddingValues.calculateBottomPadding()
        val horizontalArrangement = Arrangement.spacedBy(16.dp)
        val verticalArrangement = Arrangement.spacedBy(24.dp)
        val topPadding = paddingTop

        val contentPadding = PaddingValues(
            start = paddingStart,
            end = paddingEnd,
            top = topPadding,
            bottom = paddingBottom,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
        ) {
            // Columns are fixed at three, so cell width shrinks with the screen; gaps are 16 dp
            // between columns and 24 dp between rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                horizontalArrangement = horizontalArrangement,
                content = AiAssistantGridContent(
                    items,
                    accentColor,
                    financeAgentsState,
                    navigator,
                    selectedItem,
                    contentColor,
                    opcAgentsState,
                    opcSelectedState,
                ),
            )
        }
    }
}
