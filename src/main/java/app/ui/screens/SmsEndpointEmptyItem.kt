/*
 * Provides two fixed lazy-list item lambdas for the SMS endpoint list: a "转发规则" title header and a
 * centered placeholder for an empty rule list. emptyListItem delegates to SmsEndpointEmptyItem and
 * passes along its own LazyItemScope receiver.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private object SmsEndpointEmptyItem {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // fillMaxWidth together with 48 dp of vertical padding gives the placeholder visible
        // height even in an otherwise empty list. Center alignment keeps both text lines in the
        // middle.
        Box(
            modifier = Modifier.fillMaxWidth().padding(0.dp, 48.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "暂无短信端规则\n点击右下角 + 添加",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/** Fixed items of the SMS endpoint list. */
object Content {
    val listHeaderItem: @Composable LazyItemScope.() -> Unit = {
        Text("转发规则", Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
    }
    /**
     * Because this is a val on an object, every list build reuses the same lambda instance.
     */
    val emptyListItem: @Composable LazyItemScope.() -> Unit = { SmsEndpointEmptyItem(this) }
}
