/*
 * Holds one shared composable that draws the filled edit icon, labelled 编辑 for accessibility
 * services.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 短信端点页面中的编辑图标 lambda。
 */
object SmsEditIconLambda {
  val INSTANCE: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Edit, contentDescription = "编辑")
  }
}
