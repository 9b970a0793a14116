/*
 * Supplies the fixed content of a lazy-list item for the empty state. It is a full-width box
 * placed 80 dp below the item above, with the message centred in the secondary text colour.
 * Callers pass the shared instance as item content, and invoke hands the item scope, composer and
 * change flags to the stored composable.
 */
package app.recording.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * 无音频文件项 - LazyListScope项方法Lambda
 */
class NoAudioFileItemLambda(arity: Int) : Lambda<Unit>(arity), Function3<LazyItemScope, Composer, Int, Unit> {

    private val content: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 80.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "没有找到语音文件",
                color = ColorTextSecondary
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // 可组合 Lambda 编译后以 Composer 与变更标志作为额外参数
        (content as (LazyItemScope, Composer, Int) -> Unit).invoke(scope, composer, changed)
    }

    /**
     * One shared instance with arity 3, matching invoke's scope, composer and flags, so each list
     * reuses it instead of building a new object.
     */
    companion object {
        @JvmField
        val instance = NoAudioFileItemLambda(3)
    }
}
