package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.SmsForwardRule

/**
 * 加载已有规则数据到表单（用于编辑模式）。
 *
 * 当 existingRule 参数非 null 时，将规则字段填充到对应的 State 变量中。
 */
suspend fun LoadSmsRuleJob(
    existingRule: SmsForwardRule?,
    ruleName: MutableState<String>,
    senderFilter: MutableState<String>,
    selectedType: MutableState<Int?>,
    webhookUrl: MutableState<String>,
    enabled: MutableState<Boolean>,
    apiKey: MutableState<String>
) {
    // When the rule is null, nothing changes and the form keeps its current values, such as the
    // new-rule defaults.
    if (existingRule != null) {
        // A null name becomes an empty string because ruleName does not accept null. The other
        // fields are copied as they are.
        ruleName.value = existingRule.name ?: ""
        senderFilter.value = existingRule.senderFilter
        selectedType.value = existingRule.subscriptionId
        webhookUrl.value = existingRule.webhookUrl
        enabled.value = existingRule.enabled
        apiKey.value = existingRule.apiKey
    }
}
