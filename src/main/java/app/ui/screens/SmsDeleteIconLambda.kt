/*
 * Holds one shared composable that draws the filled delete icon, labelled 删除 for accessibility
 * services.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 短信端点页面中的删除图标 lambda。
 */
object SmsDeleteIconLambda {
  val INSTANCE: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "删除")
  }
}
