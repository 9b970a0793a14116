package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import functions.ComposableFunction2
import kotlin.jvm.internal.Lambda

/**
 * 返回箭头图标 Lambda。
 */
object BackIconLambda : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    /**
     * The composer and changed arguments are unused, so this always shows the same back arrow with
     * the fixed description "返回".
     */
    @Composable
    override fun invoke(c: Composer, changed: Int) {
        // An auto-mirrored icon flips horizontally in right-to-left layouts, so the arrow always
        // points towards "back".
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
    }
}
