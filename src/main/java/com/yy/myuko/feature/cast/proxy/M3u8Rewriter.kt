/*
 * Rewrites HLS playlists line by line in two modes. In the local mode, file references are
 * resolved under a virtual root directory and refused if they escape it or name a network address.
 * In the remote mode, references are made absolute against the playlist URL. Both modes keep blank
 * lines and other tags unchanged, resolve bare media lines whole, and rewrite only the URI="..."
 * attributes of the listed tags. Each resolved value then goes through the caller's callback.
 */
package com.yy.myuko.feature.cast.proxy

/**
 * 把本地 playlist 中的文件引用解析为虚拟根目录下的路径，再交给 rewritePath 转换。
 */
fun rewriteLocalM3u8(rootDirectory: String, playlistPath: String, body: String, rewritePath: (String) -> String): String {
    return body.lineSequence().joinToString("\n") { line ->
        rewriteLocalM3u8Line(
            rootDirectory = rootDirectory,
            playlistPath = playlistPath,
            line = line,
            rewritePath = rewritePath,
        )
    }
}

/**
 * The fragment is dropped, and the query is kept as a suffix. For example, with root "media",
 * playlist "media/show/index.m3u8" and reference "../seg1.ts?t=2#f", the base is [media, show],
 * ".." pops "show", and the result is "media/seg1.ts?t=2".
 */
fun resolveLocalMediaPath(rootDirectory: String, playlistPath: String, reference: String): String {
    require(reference.isNotEmpty()) { "本地清单引用不能为空" }
    val fragmentIndex = reference.indexOf('#')
    val withoutFragment = if (fragmentIndex >= 0) {
        reference.substring(0, fragmentIndex)
    } else {
        reference
    }
    val queryIndex = withoutFragment.indexOf('?')
    val path = if (queryIndex >= 0) {
        withoutFragment.substring(0, queryIndex)
    } else {
        withoutFragment
    }
    val suffix = if (queryIndex >= 0) {
        withoutFragment.substring(queryIndex)
    } else {
        ""
    }
    val referencePath = playlistPath.substringBefore('?').substringBefore('#')
    // A query-only or fragment-only reference points at the playlist itself.
    if (path.isEmpty()) {
        return referencePath + suffix
    }
    require(!path.contains("://") && !path.startsWith("//")) { "本地清单不允许引用网络地址" }

    val rootSegments = rootDirectory.trim('/').split('/').filter { it.isNotEmpty() }
    // 根目录相对路径锚定虚拟根，而非设备文件系统根，避免穿透已授权范围。
    val baseDirectory = if (path.startsWith('/')) {
        rootSegments
    } else {
        // Relative references start from the playlist's own directory; a playlist path without a
        // slash gives an empty base.
        referencePath.substringBeforeLast('/', "").split('/').filter { it.isNotEmpty() }
    }
    // 逐段解析相对路径，禁止 `..` 逃逸到虚拟根目录之外。
    val resolved = baseDirectory.toMutableList()
    path.trimStart('/').split('/').forEach { segment ->
        when (segment) {
            "", "." -> Unit
            ".." -> {
                // Each ".." must leave the root segments intact, so it can only pop segments added
                // beyond the root.
                require(resolved.size > rootSegments.size) { "本地清单引用越过虚拟根目录" }
                resolved.removeAt(resolved.lastIndex)
            }
            else -> resolved += segment
        }
    }
    // This catches a relative base that lies outside the root. For example, playlist
    // "other/a.m3u8" with root "media" fails here.
    require(resolved.take(rootSegments.size) == rootSegments) { "本地清单引用越过虚拟根目录" }
    return resolved.joinToString("/") + suffix
}

private fun rewriteLocalM3u8Line(
    rootDirectory: String,
    playlistPath: String,
    line: String,
    rewritePath: (String) -> String,
): String {
    val trimmed = line.trim()
    // Blank lines come back untouched with their whitespace. Other lines are handled in trimmed
    // form.
    if (trimmed.isEmpty()) return line
    if (!trimmed.startsWith("#")) {
        return rewritePath(resolveLocalMediaPath(rootDirectory, playlistPath, trimmed))
    }
    // The tag must be followed by a colon or end the line, so "#EXT-X-MEDIA-SEQUENCE" does not
    // match "#EXT-X-MEDIA".
    return if (URI_ATTRIBUTE_TAGS.any { tag ->
            trimmed.startsWith("$tag:", ignoreCase = true) || trimmed.equals(tag, ignoreCase = true)
        }
    ) {
        // Every URI attribute on the line is replaced, and the rest of the line keeps its original
        // text.
        URI_ATTRIBUTE_REGEX.replace(line) { match ->
            rewriteLocalM3u8Match(rootDirectory, playlistPath, match, rewritePath)
        }
    } else {
        line
    }
}

private fun rewriteLocalM3u8Match(
    rootDirectory: String,
    playlistPath: String,
    match: MatchResult,
    rewritePath: (String) -> String,
): String {
    val reference = match.groupValues[1]
    // An empty URI="" is kept verbatim, because resolving it would fail the non-empty requirement.
    if (reference.isEmpty()) return match.value
    val path = resolveLocalMediaPath(rootDirectory, playlistPath, reference)
    // The regex matches case-insensitively, but the output always uses uppercase URI with double
    // quotes.
    return "URI=\"${rewritePath(path)}\""
}

/** 判断一段响应文本是否应按 HLS playlist 重写。 */
fun isM3u8Content(body: String): Boolean {
    // Leading whitespace is allowed, but the marker check is case-sensitive.
    return body.trim().startsWith("#EXTM3U")
}

/**
 * 把 playlist 中的资源引用解析为绝对 URL 后交给 rewriteUrl 转换；
 * 空行和不含 URI 属性的标签行保持不变。
 */
fun rewriteM3u8(playlistUrl: String, body: String, rewriteUrl: (String) -> String): String {
    return body.lineSequence().joinToString("\n") { line ->
        rewriteM3u8Line(playlistUrl, line, rewriteUrl)
    }
}

fun absolutizeMediaUrl(baseUrl: String, ref: String): String = resolveUriReference(baseUrl, ref)

private fun rewriteM3u8Line(playlistUrl: String, line: String, rewriteUrl: (String) -> String): String {
    val trimmed = line.trim()
    if (trimmed.isEmpty()) return line
    if (!trimmed.startsWith("#")) {
        // A bare media line is resolved against the playlist URL, and the callback's result
        // replaces the whole line, including its whitespace.
        return rewriteUrl(absolutizeMediaUrl(playlistUrl, trimmed))
    }
    return if (URI_ATTRIBUTE_TAGS.any { tag ->
            trimmed.startsWith("$tag:", ignoreCase = true) || trimmed.equals(tag, ignoreCase = true)
        }
    ) {
        URI_ATTRIBUTE_REGEX.replace(line) { match ->
            rewriteM3u8Match(playlistUrl, match, rewriteUrl)
        }
    } else {
        line
    }
}

private fun rewriteM3u8Match(playlistUrl: String, match: MatchResult, rewriteUrl: (String) -> String): String {
    val target = match.groupValues[1]
    // An empty attribute value is left as it was.
    if (target.isEmpty()) return match.value
    return "URI=\"${rewriteUrl(absolutizeMediaUrl(playlistUrl, target))}\""
}

private val URI_ATTRIBUTE_TAGS = listOf(
    "#EXT-X-KEY",
    "#EXT-X-SESSION-KEY",
    "#EXT-X-MAP",
    "#EXT-X-MEDIA",
    "#EXT-X-I-FRAME-STREAM-INF",
    "#EXT-X-PRELOAD-HINT",
    "#EXT-X-RENDITION-REPORT",
    "#EXT-X-PART",
)

/**
 * Group 1 holds the value between the quotes, so a value cannot itself contain a double quote.
 */
private val URI_ATTRIBUTE_REGEX = Regex("""URI="([^"]*)"""", RegexOption.IGNORE_CASE)
