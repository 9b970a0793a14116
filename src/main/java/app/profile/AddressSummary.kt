/*
 * Summarizes addresses: a default URL wins over a positive count, else an unset label.
 */
package app.profile

data class AddressSummary(
    val defaultUrl: String? = null,
    val count: Int = 0,
) {
    fun describe(): String = when {
        defaultUrl != null -> "⭐ $defaultUrl"
        count > 0 -> "共${count}个地址"
        else -> "未设置"
    }
}
