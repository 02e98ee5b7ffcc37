/*
 * Appends any missing safety attributes to each iframe opening tag by regex and leaves the
 * attributes the tag already has untouched.
 */
package com.yy.myuko.shared.domain.notice.html

import java.util.Locale

/**
 * Keys are the attribute names checked against the tag, and values are the text that gets
 * inserted; the linked map keeps this order in the output.
 */
private val REQUIRED_ATTRIBUTES = linkedMapOf(
    "sandbox" to """sandbox="allow-scripts allow-same-origin allow-popups"""",
    "allow" to """allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture"""",
    "allowfullscreen" to "allowfullscreen",
    "referrerpolicy" to """referrerpolicy="no-referrer"""",
    "loading" to """loading="lazy"""",
    "title" to """title="嵌入内容"""",
)

/**
 * Quoted attribute values may contain '>' without ending the match; group 1 holds everything after
 * the tag name and is absent for a bare <iframe>.
 */
private val IFRAME_PATTERN = Regex("""<iframe(\s(?:[^>"']|"[^"]*"|'[^']*')*)?>""", RegexOption.IGNORE_CASE)

/**
 * Group 1 is the attribute name, whether the attribute has a value or is a bare flag like
 * allowfullscreen.
 */
private val ATTRIBUTE_NAME_PATTERN = Regex("""\s([^\s"'=<>/]+)(?:\s*=\s*(?:"[^"]*"|'[^']*'|[^\s"'>]+))?""")

/**
 * 给所有 iframe 补齐缺失的安全属性，已有的属性不覆盖。
 */
fun addIframeSafetyAttributes(html: String): String =
    html.replace(IFRAME_PATTERN) { match ->
        val tag = match.value
        // An absent group 1 gives an empty string, so a bare <iframe> gets all six attributes.
        val presentNames = ATTRIBUTE_NAME_PATTERN.findAll(match.groupValues[1])
            .map { it.groupValues[1].lowercase(Locale.ROOT) }.toSet()
        val missing = REQUIRED_ATTRIBUTES
            .filterNot { (attr, _) -> attr.lowercase(Locale.ROOT) in presentNames }
        // A tag that already has all six names is returned unchanged.
        if (missing.isEmpty()) return@replace tag
        val attrs = missing.values.joinToString(" ")
        // The pattern only matches '>' unquoted at the end, so this is the tag's end. Example: <iframe
        // src=x> becomes <iframe src=x sandbox="..." ...>.
        val closeIdx = tag.lastIndexOf('>')
        "${tag.substring(0, closeIdx)} $attrs${tag.substring(closeIdx)}"
    }
