/*
 * Lays out the body of a text-input card. A borderless text field fills the free height, and a bar
 * below it shows a character count and a status line. The text lives in the shared valueState,
 * which the field both reads and writes, so anything else holding that state sees each edit. After
 * each write, both InputChangeHandler callbacks receive the new plain text, primary first. The
 * content must be invoked inside a ColumnScope.
 */
package transmission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.screens.InputChangeHandler

/**
 * label is the placeholder shown only while the text is empty. status is shown as given, and it
 * takes the error colour when it contains the words for failure or error: "发射失败" turns red, while
 * a plain hint stays secondary.
 */
internal class InputAreaCardContent(
    private val primaryCallbacks: InputChangeHandler,
    private val secondaryCallbacks: InputChangeHandler,
    private val focusRequester: FocusRequester,
    private val colors: TransmissionPalette,
    private val valueState: MutableState<TextFieldValue>,
    private val label: String,
    private val status: String
) {
    /**
     * Because the count and placeholder read valueState.value during composition, they update on
     * every edit without any extra callback; composer and changed are not read.
     */
    @Composable
    fun ColumnScope.invoke(
        composer: Composer?,
        changed: Int
    ) {
        // The field takes weight 1 in this column, so the status bar keeps its natural height at
        // the bottom and the field takes the rest. The count uses String.length, which counts
        // UTF-16 units: "你好" shows "2 字符", but one emoji outside the basic plane counts as 2.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 输入区域
            BasicTextField(
                value = valueState.value,
                onValueChange = { newValue ->
                    valueState.value = newValue
                    primaryCallbacks.onInputChanged(newValue.text)
                    secondaryCallbacks.onInputChanged(newValue.text)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(12.dp)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = colors.primaryText,
                    fontSize = 16.sp
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Default
                ),
                decorationBox = { innerTextField ->
                    if (valueState.value.text.isEmpty()) {
                        // The placeholder is emitted before innerTextField in the decoration box.
                        // It vanishes as soon as the first character arrives, since the check
                        // reads the same state the field writes.
                        Text(
                            text = label,
                            color = colors.secondaryText,
                            fontSize = 16.sp
                        )
                    }
                    innerTextField()
                }
            )
            // 底部统计区域（合并字符计数和状态）
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.barBackground)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // 左侧：输入字符计数
                Text(
                    text = "${valueState.value.text.length} 字符",
                    color = colors.secondaryText,
                    fontSize = 11.sp,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall
                )

                // 右侧：发射状态
                Text(
                    text = status,
                    color = if (status.contains("失败") ||
                        status.contains("错误")
                    ) colors.errorText else colors.secondaryText,
                    fontSize = 11.sp,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
