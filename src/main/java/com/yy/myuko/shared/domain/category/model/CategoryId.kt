@file:JvmName("CategoryIdKt")

package com.yy.myuko.shared.domain.category.model

/**
 * 把分类 ID 字符串归一化。
 *
 * 行为契约：
 *  - 去除首尾空白后解析为正数（[Long] 范围内、strictly greater than 0）：返回 trim 后的原串。
 *  - 空白、非数字、`0` 或负数：返回 null。
 */
fun String.toPositiveCategoryIdOrNull(): String? {
    val obj = trim()
    val longOrNull = obj.toLongOrNull()
    // Returns the trimmed text, not the parsed number, so "007" stays "007". Input of "0", "-5"
    // or a number beyond Long range yields null.
    if (longOrNull != null && longOrNull > 0L) {
        return obj
    }
    return null
}
