package app.ui.model

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Divider item of the model management list, with vertical padding.
 */
object ModelDividerItemLambda {
    /**
     * Declared as a LazyItemScope extension so it can only be called from inside a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
    }
}
