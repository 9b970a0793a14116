/*
 * Validates the current input, decides on smart mode, builds the outgoing text and reports each
 * outcome through statusReporter, returning to ready after two seconds. Empty or too-short input
 * stops before any send. Either the marker in the text or a user-selected action turns smart mode
 * on, which appends a tag to the trimmed text. An action detected after the marker takes priority
 * over the selection.
 */
package transmission

import app.recording.ui.ProfileInstallCallback
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.delay

suspend fun SendTextTask(ctx: DirectInputHandler, addr: TransmissionAddress) {
    val text = ctx.state.inputText
    if (text.isEmpty()) {
        android.util.Log.w("DirectInputHandler", "发送按钮被点击，但文本为空")
        ctx.statusReporter("输入框为空")
        delay(2000)
        ctx.statusReporter("就绪")
        return
    }

    // 检查文本长度，短于5个字符禁止发送
    if (!DirectInputHandler.isLongEnough(text)) {
        android.util.Log.w("DirectInputHandler", "发送按钮被点击，但正文过短，长度: ${text.trim().length}")
        ctx.statusReporter("至少需要5个字符才能发送")
        delay(2000)
        ctx.statusReporter("就绪")
        return
    }

    // 如果选择了智能建议，使用智能建议模式
    val smartAction = ctx.state.selectedSmartAction
    // 提取标记中保存的技能关键词（如果存在）
    var detectedSmartAction: SmartAction? = null
    // The trimmed text is what gets sent; the untrimmed text is kept for lastSentText.
    var finalText = text.trim()

    // 检查正文是否包含智能标记并提取技能
    val smartMarkerIndex = finalText.indexOf("小猪佩奇")
    // Adding 4 to the index skips the four-character marker. For "note <marker> abc" the rest is
    // "abc", which is normalized and then looked up in each action's keywords.
    if (smartMarkerIndex >= 0) {
        // 提取该标记后面的文本，检查是否有保存的技能关键词
        val afterMarker = finalText.substring(smartMarkerIndex + 4).trim()
        // 如果该部分有内容，尝试解析技能
        if (afterMarker.isNotEmpty()) {
            val firstWord = afterMarker.trim()
            if (firstWord.isNotEmpty()) {
                // 尝试从关键词映射表中找到对应的技能
                detectedSmartAction = SmartAction.all.find { action ->
                    val normalized = ProfileInstallCallback.normalizeKey(firstWord)
                    normalized.isNotEmpty() && action.keywords.contains(normalized)
                }
            }
        }
    }

    // 根据正文中的标记或用户选择决定是否使用智能模式
    val hasSmartMarker = text.contains("小猪佩奇") || smartAction != null
    // A detected action overrides the user's selection, so the tag names the action found in the
    // text.
    val finalSmartAction = detectedSmartAction ?: smartAction

    // 构建发送文本：如果使用智能模式，根据情况添加保存的技能标签
    val sendText = if (hasSmartMarker) {
        // 如果有保存的技能，添加技能标签；否则只添加基本标记
        val tag = if (finalSmartAction != null) {
            "[小猪佩奇:${finalSmartAction.displayName}]"
        } else {
            "[小猪佩奇:]"
        }
        finalText = appendTag(finalText, tag)
        finalText
    } else {
        finalText
    }

    android.util.Log.d(
        "DirectInputHandler",
        "发送文本: $sendText, smartMode=$hasSmartMarker, smartAction=${finalSmartAction?.action}, URL: ${addr.url}"
    )

    val success = ctx.sender.sendTransmit(
        text = sendText,
        mode = ctx.state.inputMode,
        smartMode = hasSmartMarker,
        smartAction = finalSmartAction
    )

    if (success) {
        android.util.Log.d("DirectInputHandler", "发送成功")
        // AutoSendCheck skips input equal to this value, so retyping the same text does not
        // trigger another auto-send.
        ctx.state.lastSentText = text
        val actionName = if (hasSmartMarker) {
            val smartName = finalSmartAction?.displayName
            if (smartName != null) "已发送 · 智能·${smartName}" else "已发送 · 智能"
        } else "已发送"
        ctx.statusReporter(actionName)
        // The input is cleared only on success, so a failed send leaves the text in place for
        // another try.
        ctx.state.inputText = ""
        delay(2000)
        ctx.statusReporter("就绪")
    } else {
        android.util.Log.e("DirectInputHandler", "发送失败")
        ctx.statusReporter("发送失败")
        delay(2000)
        ctx.statusReporter("就绪")
    }
}

/** Appends the smart tag after the text, separated by a space. */
fun appendTag(text: String, tag: String): String = "$text $tag"
