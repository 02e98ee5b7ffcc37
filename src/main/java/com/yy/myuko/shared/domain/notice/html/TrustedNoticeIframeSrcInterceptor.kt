/*
 * Accepts an iframe src only when it is https and its host exactly matches a fixed set, returning
 * the trimmed src or an empty string on rejection.
 */
package com.yy.myuko.shared.domain.notice.html

import java.util.Locale

/**
 * 公告 HTML 需要保留基础 iframe 能力以支持视频嵌入等正常业务需求， 但必须对 iframe 加载目标 src 做可信域名拦截，避免任意第三方页面直接被加载。
 */
object TrustedNoticeIframeSrcInterceptor {
    private val trustedHosts = setOf(
        "www.youtube.com",
        "youtube.com",
        "youtu.be",
        "player.bilibili.com",
        "www.bilibili.com",
        "bilibili.com",
        "v.qq.com",
        "qq.com",
        "www.ixigua.com",
        "ixigua.com",
        "www.douyin.com",
        "douyin.com",
        "open.163.com",
        "163.com",
        "player.youku.com",
        "youku.com",
        "www.iqiyi.com",
        "iqiyi.com",
    )

    fun intercept(src: String): String {
        val normalized = src.trim()
        if (!normalized.startsWith("https://")) return ""
        // The authority ends at the first '/', '?', '#' or backslash.
        val authority = normalized
            .substringAfter("https://")
            .substringBefore('/')
            .substringBefore('?')
            .substringBefore('#')
            .substringBefore('\\')
        val host = authority
            .substringAfterLast('@')
            .substringBefore(':')
            .lowercase(Locale.ROOT)

        // Matching is exact, so unlisted subdomains such as m.youtube.com are rejected.
        return if (host in trustedHosts) normalized else ""
    }
}
