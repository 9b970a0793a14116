package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * 二维码图标 Lambda，用于扫码按钮。
 */
object QrCodeIconLambda {
    /**
     * Both parameters are ignored; every call draws the same QR icon with the fixed description
     * "扫描二维码".
     */
    @Composable
    operator fun invoke(c: Composer, changed: Int) {
        Icon(Icons.Default.QrCode, contentDescription = "扫描二维码")
    }
}
