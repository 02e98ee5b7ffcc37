/*
 * Sanitizes notice HTML in four passes, each taking and returning an HTML string. First Ksoup
 * cleans it against a whitelist, then iframes whose src the trusted-host interceptor rejects are
 * removed. Next, inline style attributes are cut down to allowed declarations, and last, any
 * missing iframe safety attributes are added. The last two passes work by regex on markup that
 * Ksoup has already cleaned and re-serialized, so they rely on running after Ksoup.clean.
 */
package com.yy.myuko.shared.domain.notice.html

import com.fleeksoft.ksoup.Ksoup
import com.fleeksoft.ksoup.safety.Safelist
import java.util.Locale

/**
 * 公告正文安全过滤器。
 *
 * 基于 Ksoup 的 Safelist 做白名单清洗，
 * 再额外用项目自己定义的 trusted iframe 规则把不可信的嵌入源剔除掉。
 *
 * 这里保留了常见排版标签，同时对 style 做属性级白名单。
 */
class KsoupNoticeHtmlFilter {
    /**
     * Group 1 captures the opening quote, and the backreference requires the same quote to close,
     * with a lazy body that stops at the first one; for style='color:red', group 2 is color:red.
     */
    private val STYLE_ATTRIBUTE_PATTERN = Regex("""\bstyle\s*=\s*(["'])(.*?)\1""", RegexOption.IGNORE_CASE)

    fun filter(html: String): String {
        // Cleaning drops every tag, attribute and protocol outside noticeSafelist, so iframe src
        // values that are not https are already gone before the host check.
        val cleanedHtml = Ksoup.clean(html, noticeSafelist())
        val safeHtml = removeUntrustedIframes(cleanedHtml)
        return addIframeSafetyAttributes(sanitizeStyleAttributes(safeHtml))
    }

    private fun removeUntrustedIframes(html: String): String {
        val document = Ksoup.parseBodyFragment(html)
        val iframes = document.select("iframe")
        // With no iframes, the input is returned as is, which avoids a needless re-serialization.
        if (iframes.isEmpty()) return html
        // An iframe without src yields an empty attr value, which the interceptor rejects like an
        // untrusted host, so that iframe is removed too.
        iframes.forEach { iframe ->
            if (TrustedNoticeIframeSrcInterceptor.intercept(iframe.attr("src")).isEmpty()) {
                iframe.remove()
            }
        }
        // parseBodyFragment wraps the input in a full document, so only the body's inner HTML is
        // returned.
        return document.body().html()
    }

    /**
     * 在 Ksoup 基础白名单之上追加公告 HTML 需要的标签、属性和协议。
     */
    private fun noticeSafelist(): Safelist =
        Safelist.relaxed()
            .addTags(
                "iframe",
                "video",
                "source",
                "mark",
                "sub",
                "sup",
                "small",
                "del",
                "ins",
                "colgroup",
                "col",
            )
            .addAttributes(":all", "style", "title")
            .addAttributes("a", "href", "target", "rel")
            .addAttributes("img", "src", "alt", "width", "height", "loading")
            .addAttributes("table", "border", "cellpadding", "cellspacing", "summary")
            .addAttributes("th", "td", "colspan", "rowspan", "scope", "align", "valign")
            .addAttributes(
                "iframe",
                "src",
                "title",
                "width",
                "height",
                "allow",
                "allowfullscreen",
                "sandbox",
                "referrerpolicy",
                "loading",
            )
            .addProtocols("a", "href", "http", "https", "mailto", "tel")
            .addProtocols("img", "src", "http", "https")
            .addProtocols("iframe", "src", "https")
            .preserveRelativeLinks(false)

    /**
     * 公告 HTML 里会有少量排版相关的 inline style，但它们不应直接整段放行。
     * 这里只保留白名单中的样式属性，并拦截明显危险的值模式。
     */
    private fun sanitizeStyleAttributes(html: String): String =
        html.replace(STYLE_ATTRIBUTE_PATTERN) { match ->
            val quote = match.groupValues[1]
            // Empty pieces from a trailing or doubled ';' are dropped because
            // sanitizeStyleDeclaration returns null for them.
            val cleanDeclarations = match.groupValues[2]
                .split(';')
                .mapNotNull { declaration ->
                    sanitizeStyleDeclaration(declaration)
                }
            // If no declaration survives, the whole attribute is removed; otherwise it is rebuilt
            // with the original quote, so style="COLOR: red; position: fixed" becomes
            // style="color: red".
            if (cleanDeclarations.isEmpty()) "" else "style=$quote${cleanDeclarations.joinToString("; ")}$quote"
        }

    private fun sanitizeStyleDeclaration(declaration: String): String? {
        // Only the property name is lowercased for the whitelist lookup; the value keeps its
        // original text after the first colon, so color:RED is kept as color: RED.
        val property = declaration.substringBefore(':').trim().lowercase(Locale.ROOT)
        val value = declaration.substringAfter(':').trim()
        if (property.isEmpty() || value.isEmpty()) return null
        if (property !in SAFE_STYLE_PROPERTIES) return null

        // Dangerous patterns are matched case-insensitively, so a value containing URL( or
        // JavaScript: also causes the declaration to be dropped.
        val normalizedValue = value.lowercase(Locale.ROOT)
        val hasDangerousValue = normalizedValue.contains("javascript:") ||
            normalizedValue.contains("expression(") ||
            normalizedValue.contains("url(")
        if (hasDangerousValue) return null
        return "$property: $value"
    }

    /**
     * Properties are matched by exact lowercase name, so shorthands not listed here, such as
     * background or font, are removed.
     */
    private companion object {
        val SAFE_STYLE_PROPERTIES = setOf(
            "color",
            "background-color",
            "font-size",
            "font-weight",
            "font-style",
            "text-align",
            "text-decoration",
            "line-height",
            "margin",
            "margin-left",
            "margin-right",
            "margin-top",
            "margin-bottom",
            "padding",
            "padding-left",
            "padding-right",
            "padding-top",
            "padding-bottom",
            "border",
            "border-left",
            "border-right",
            "border-top",
            "border-bottom",
            "border-color",
            "border-width",
            "border-style",
            "width",
            "height",
            "max-width",
            "min-width",
        )
    }
}
