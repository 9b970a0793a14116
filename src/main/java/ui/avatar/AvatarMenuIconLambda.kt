/*
 * The menu icon as a singleton composable lambda; its string is the icon's accessibility content
 * description.
 */
package ui.avatar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** 汉堡菜单图标。 */
object AvatarMenuIconLambda : @Composable () -> Unit {
    @Composable override fun invoke() { Icon(Icons.Default.Menu, "菜单") }
}
