package app.calsaro.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Titles, icons and button texts of the voice-stick screens and dialogs. */
object CalsaRoStrings {
    val title: @Composable () -> Unit = { DeviceDetailTitleComposable() }
    val backIcon: @Composable () -> Unit = { DeviceDetailBackIconComposable() }
    val topBarTitle: @Composable () -> Unit = { DeviceManagementTitleComposable() }
    /**
     * The labels are literal strings, not resources, so they do not follow the device locale.
     */
    val firstButtonLabel: @Composable RowScope.() -> Unit = { Text("连接") }
    val secondButtonLabel: @Composable RowScope.() -> Unit = { Text("设为默认") }
    val thirdButtonLabel: @Composable RowScope.() -> Unit = { Text("重命名") }
    val fourthButtonLabel: @Composable RowScope.() -> Unit = { Text("删除设备") }
    val saveButtonContent: @Composable RowScope.() -> Unit = { Text("保存") }
    val dialogButtonContent: @Composable RowScope.() -> Unit = { Text("确定") }
    /**
     * The three cancel slots look the same, but changing one leaves the others as they are.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val resetButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val secondResetButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val topBarButtonContent: @Composable RowScope.() -> Unit = { Text("扫描") }
}

/**
 * An alias, so AddCalsaRoLambdas members are these same values.
 */
typealias AddCalsaRoLambdas = CalsaRoStrings
