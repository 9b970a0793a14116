package ui.avatar

import androidx.compose.runtime.Composable

/** The header's two button icons: the menu on the left, new chat on the right. */
object AvatarComposables {
    /**
     * Both icons are fixed values, so every header gets these two icons unless they are changed
     * here.
     */
    val leadingIcon: @Composable () -> Unit = AvatarMenuIconLambda
    val trailingIcon: @Composable () -> Unit = AvatarNewChatIconLambda
}

/** The avatar header's button actions; the screen has no route or owner state yet, so they do nothing. */
object ActionLambda {
    val menuAction: () -> Unit = {}
    val newChatAction: () -> Unit = {}
}
