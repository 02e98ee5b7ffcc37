/*
 * Decides which HTTP header names carry credentials and masks their values for logs. isSensitive
 * lowercases the name, checks the exact name sets and then the substring fragments. mask reuses
 * isSensitive and chooses a masking shape according to which set matched.
 */
package com.yy.myuko.component.ktor

/**
 * 日志敏感头脱敏：
 * - 对 authorization / cookie 等敏感头对应的值做脱敏，避免凭证在日志中泄露；
 * - HTTP header 名不区分大小写，统一按小写归一后做精确 / 子串判定。
 */
object SensitiveHeaders {

    /**
     * For these names, mask keeps the scheme word and masks only the part after the first space.
     */
    private val AUTHORIZATION_NAMES = setOf(
        "authorization",
        "proxy-authorization",
    )

    /** 精确敏感头：header 名中的 Cookie，对应值全量脱敏 */
    private val COOKIE_NAMES = setOf(
        "cookie",
        "set-cookie",
    )

    /**
     * 名称片段敏感判定：header 名（小写）包含任意片段即判为敏感。
     * 用于 token / sign 这类以关键词同现为特征的头（如 x-auth-token、x-sign），
     * 不按“字面全等”匹配，避免漏掉未枚举的变体。
     * 注意：以 "-token" / "-sign" 结尾的裸凭证头天然也包含这些片段，会被一并脱敏。
     */
    private val NAME_FRAGMENTS: List<String> = listOf("token", "sign")

    /**
     * 判定头名（不区分大小写）是否敏感。
     * 命中规则：authorization / cookie 精确匹配，或头名包含 token / sign 片段。
     */
    fun isSensitive(name: String): Boolean {
        val lower = name.lowercase()
        if (lower in AUTHORIZATION_NAMES || lower in COOKIE_NAMES) return true
        // This is a substring match, so x-auth-token and x-signature both match, and so does any
        // name that merely contains the letters "sign" or "token".
        return NAME_FRAGMENTS.any { lower.contains(it) }
    }

    /**
     * 对单条头值做脱敏（保留结构但去除凭证值）：
     * - authorization：保留 Scheme，值脱敏（Bearer ***）
     * - cookie 等其它敏感头：整值脱敏
     * - 非敏感头：原样返回
     */
    fun mask(name: String, value: String): String {
        if (!isSensitive(name)) return value
        val lower = name.lowercase()
        return when {
            lower in COOKIE_NAMES -> "***"
            lower in AUTHORIZATION_NAMES -> {
                // For example, "Bearer abcdefghijk" becomes "Bearer abcd***". A value with no
                // space is masked whole by maskCredential.
                val space = value.indexOf(' ')
                if (space < 0) maskCredential(value)
                else "${value.substring(0, space)} ${maskCredential(value.substring(space + 1).trim())}"
            }
            else -> maskCredential(value)
        }
    }

    /** 敏感凭证值脱敏：长度过短（<9）一律替换，避免泄露；保留前 4 位 + *** 仅用于辅助定位 */
    private fun maskCredential(credential: String): String {
        // A credential of 8 characters or fewer becomes just "***". A longer one keeps its first
        // four characters, so "abcdefghij" gives "abcd***".
        return if (credential.length > 8) credential.take(4) + "***" else "***"
    }
}
