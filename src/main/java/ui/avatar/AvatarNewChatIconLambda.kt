/*
 * The edit-pencil icon as a singleton composable lambda, with the new-chat label as its
 * accessibility content description.
 */
package ui.avatar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** 编辑（新建对话）图标。 */
object AvatarNewChatIconLambda : @Composable () -> Unit {
    @Composable override fun invoke() { Icon(Icons.Default.Edit, "新建对话") }
}
