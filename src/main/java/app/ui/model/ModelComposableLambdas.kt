package app.ui.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the model management screen pieces, one instance each.
 */
object ModelComposableLambdas {
    /**
     * This wraps the ModelBackIconLambda call in a new lambda. Most other members reuse an
     * existing instance, and each property here is built once when the object initialises.
     */
    val backButtonIcon: @Composable () -> Unit = { ModelBackIconLambda() }
    val topBarTitle: @Composable () -> Unit = ModelManagementTitleLambda.instance
    /**
     * The RowScope receiver lets this be passed straight in as a Button's content slot.
     */
    val useButtonLabel: @Composable RowScope.() -> Unit = { Text("使用") }
    val editButtonIcon: @Composable () -> Unit = ModelManagementEditIconLambda.instance
    val deleteButtonIcon: @Composable () -> Unit = { ModelDeleteIconLambda() }
    /**
     * The LazyItemScope receiver lets these three be passed directly as the body of an item {} in
     * the model lists.
     */
    val emptySpeechModelsItem: @Composable LazyItemScope.() -> Unit = { Text("暂无语音模型") }
    val emptyLlmModelsItem: @Composable LazyItemScope.() -> Unit = { Text("暂无文本模型") }
    /**
     * Runs ModelDividerItemLambda's invoke with that object as the receiver.
     */
    val sectionSeparatorItem: @Composable LazyItemScope.() -> Unit = { with(ModelDividerItemLambda) { invoke() } }
}

/** Contents of the model dialogs' buttons: confirm delete and cancel. */
object ModelManagementStrings {
    val speechModelDialogButtonContent: @Composable RowScope.() -> Unit = { Text("删除") }
    val llmModelDialogButtonContent: @Composable RowScope.() -> Unit = { Text("删除") }
    val textButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val secondTextButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

/** Back icons of the model editors' top bars. */
object EditLlmModelLambdas {
    val navIcon: @Composable () -> Unit = EditLlmBackIconLambda.instance
}

/**
 * The speech editor's counterpart of EditLlmModelLambdas.
 */
object EditSpeechModelLambdas {
    val navIcon: @Composable () -> Unit = EditSpeechBackIconLambda.instance
}
