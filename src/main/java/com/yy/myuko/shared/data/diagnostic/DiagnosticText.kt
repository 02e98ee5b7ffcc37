package com.yy.myuko.shared.data.diagnostic

/** 诊断文本裁剪：按 code point 计数，不切断代理对。 */

/** 前 [max] 个 code point。 */
fun String.takeCodePoints(max: Int): String {
    if (max <= 0) return ""
    if (codePointCount(0, length) <= max) return this
    return substring(0, offsetByCodePoints(0, max))
}

/** 空白视为缺失（null），其余按 [max] 个 code point 截断。 */
fun String?.limited(max: Int): String? = this?.takeIf { it.isNotBlank() }?.takeCodePoints(max)

/** 去掉除换行、回车、制表符之外的控制字符。 */
fun String.sanitizeDiagnosticText(): String =
    filter { it == '\n' || it == '\r' || it == '\t' || !it.isISOControl() }

/** 保留首尾、中间以标记替代，总长不超过 [budget] 个字符。 */
fun truncateKeepingEnds(text: String, budget: Int): String {
    if (text.length <= budget) return text
    val marker = "\n…(truncated)…\n"
    if (budget <= marker.length) return text.take(budget)
    val keep = budget - marker.length
    val head = keep / 2
    val tail = keep - head
    return text.take(head) + marker + text.takeLast(tail)
}
