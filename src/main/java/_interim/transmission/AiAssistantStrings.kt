// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object AiAssistantStrings {
    val title: @Composable () -> Unit = { Text("AI助手地址管理") }
}
