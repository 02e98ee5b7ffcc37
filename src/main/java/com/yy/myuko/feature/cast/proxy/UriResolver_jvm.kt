/*
 * Resolves playlist references against a base URL with java.net.URI. Both strings are parsed
 * leniently, and an unparsable one throws IllegalArgumentException. References without scheme,
 * authority or path bypass URI.resolve and take their own rules.
 */
package com.yy.myuko.feature.cast.proxy

import com.yy.myuko.core.platform.lenientUriOrNull
import java.net.URI

/**
 * 空路径引用：保留基准地址的路径，查询取引用的（没有则沿用基准的），片段取引用的。
 */
private fun resolveEmptyPathReference(base: URI, reference: URI): String {
    val target = base.toASCIIString().substringBefore('#').substringBefore('?')
    val resolved = StringBuilder(target)
    when {
        reference.rawQuery != null -> resolved.append('?').append(reference.rawQuery)
        base.rawQuery != null -> resolved.append('?').append(base.rawQuery)
    }
    reference.rawFragment?.let { resolved.append('#').append(it) }
    return resolved.toString()
}

fun resolveUriReference(baseUrl: String, reference: String): String {
    val base = requireNotNull(baseUrl.lenientUriOrNull()) { "无效的清单地址: $baseUrl" }
    val ref = requireNotNull(reference.lenientUriOrNull()) { "无效的清单 URI 引用: $reference" }
    if (ref.scheme == null && ref.rawAuthority == null && ref.rawPath.isEmpty()) {
        return resolveEmptyPathReference(base, ref)
    }
    // Normalizing removes "." and ".." segments from the resolved path.
    return base.resolve(ref).normalize().toASCIIString()
}
