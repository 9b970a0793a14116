/*
 * Supplies the fixed content of a lazy-list item. It is a full-width row placed 28 dp below the
 * item above, with a 12 sp hint centred in the secondary text colour. Callers pass the shared
 * instance as item content, and invoke hands the item scope, composer and change flags to the
 * stored composable.
 */
package app.recording.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda

/**
 * 上传提示项 - LazyListScope项方法Lambda
 */
class UploadHintItemLambda(arity: Int) : Lambda<Unit>(arity), Function3<LazyItemScope, Composer, Int, Unit> {

    private val content: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 28.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "点按语音文件即可上传",
                color = ColorTextSecondary,
                fontSize = 12.sp
            )
        }
    }

    /**
     * If the stored lambda did not take exactly these three arguments, the cast would throw
     * ClassCastException when called.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // 可组合 Lambda 编译后以 Composer 与变更标志作为额外参数
        (content as (LazyItemScope, Composer, Int) -> Unit).invoke(scope, composer, changed)
    }

    /**
     * Arity 3 matches invoke's scope, composer and flags; one shared instance is reused wherever
     * the hint appears.
     */
    companion object {
        @JvmField
        val instance = UploadHintItemLambda(3)
    }
}
