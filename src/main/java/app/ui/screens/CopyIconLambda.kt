/*
 * Draws an 18 dp copy icon tinted with the theme's primary colour, as a composable lambda that
 * ignores both of its arguments and returns Unit.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

class CopyIconLambda(arity: Int) : Lambda<Any?>(arity), @Composable (Any?, Any?) -> Any? {
    @Composable
    override fun invoke(p1: Any?, p2: Any?): Any? {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "\u590d\u5236\u5730\u5740",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        return Unit
    }

    companion object {
        /**
         * One shared instance with arity 2, matching the two parameters of invoke, so each use
         * site reuses the same object and no new lambda is created.
         */
        @JvmField val instance = CopyIconLambda(2)
    }
}
