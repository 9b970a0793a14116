package transmission

/**
 * A skill the PC applies to the text in smart mode: [label] on the key, [displayName] in the tag
 * and status, [action] on the wire, [keywords] (normalised) matched after the smart marker.
 */
enum class SmartAction(val label: String, val displayName: String, val action: String, val keywords: Set<String>) {
    POLISH("润色", "润色", "polish", setOf("润色", "polish")),
    TRANSLATE("翻译", "翻译", "translate", setOf("翻译", "translate")),
    SUMMARY("总结", "总结", "summarize", setOf("总结", "摘要", "summary")),
    MINUTES("纪要", "会议纪要", "meeting_minutes", setOf("会议", "纪要", "会议纪要")),
    REPLY("回复", "回复", "reply", setOf("回复", "reply"));

    companion object {
        /**
         * all keeps declaration order.
         */
        val all = entries.toList()
        /**
         * The two lists together hold every entry once: three primary and two smart.
         */
        val primaryActions = listOf(POLISH, TRANSLATE, SUMMARY)
        val smartActions = listOf(MINUTES, REPLY)
    }
}
