package com.yy.myuko.core.platform

/**
 * Release-safe rendering for diagnostics: addresses and host names in logged text are
 * redacted, loopback hosts excepted.
 */
object LogRedact {

    fun host(host: String?): String = when {
        host.isNullOrBlank() || host == "-" -> host.toString()
        reveals -> host
        else -> {
            val (name, port) = splitPort(host.trim())
            if (name.lowercase() in LOOPBACK_HOSTS) host else "<redacted>" + if (port == null) "" else ":$port"
        }
    }

    fun hosts(hosts: Iterable<String>?): String = when {
        hosts == null -> hosts.toString()
        reveals -> hosts.toString()
        else -> hosts.joinToString(", ", "[", "]") { host(it) }
    }

    fun text(text: String?): String {
        if (text.isNullOrEmpty() || reveals) return text.toString()
        // Skip the regex passes unless an address can be present.
        if (!mayContainAddress(text)) return text
        return text
            .redactUrls()
            .redactHostPairs()
            .redactNetworkPhrases()
            .redactBareIps()
    }

    // Cheap necessary conditions: a URL needs "://", a pair '=' or a quote, a phrase
    // "connect", "host" or "Host", and an IP literal digit.dot.digit.
    private fun mayContainAddress(text: String): Boolean {
        if ("://" in text || text.indexOf('=') >= 0 || text.indexOf('"') >= 0 ||
            "connect" in text || "host" in text || "Host" in text
        ) return true
        for (i in 1 until text.length - 1) {
            if (text[i] == '.' && text[i - 1].isDigit() && text[i + 1].isDigit()) return true
        }
        return false
    }

    fun line(text: String?, throwable: Throwable?): String {
        val head = text(text)
        return if (throwable == null) head
        else "$head\n" + throwable.stackTraceToString().let { if (reveals) it else text(it) }
    }

    val reveals: Boolean get() = false

    private val LOOPBACK_HOSTS = setOf("", "localhost", "[::1]", "::1")

    /** Keys whose values are redacted whatever they look like. */
    private val HOST_PAIR = Regex("""(^|[^A-Za-z0-9_])((?:host|hostname|ip|remote_ip|remoteIp)=)(\[[^\]\s]*(?:,\s?[^\]\s]*)*\]|[^\s,;&)\]}]+)""")

    /** Lenient keys whose values are only redacted when they look like a host. */
    private val GENERIC_PAIR = Regex("""(^|[^A-Za-z0-9_])((?:target|endpoint|server|domain|addr|address|origin|proxy|upstream|node)=)(\[[^\]\s]*(?:,\s?[^\]\s]*)*\]|[^\s,;&)\]}]+)""")

    /** JSON-style host pairs. */
    private val JSON_HOST_PAIR = Regex("""("(?:host|hostname|ip)"\s*:\s*")([^"]*)"""")

    private val NETWORK_PHRASE = Regex("""((?:resolve host|connect to|connected to|hostname|Hostname|host name|Host name) "?)([A-Za-z0-9][A-Za-z0-9-]*(?:\.[A-Za-z0-9-]+)*\.[A-Za-z]{2,})""")

    private val IPV4 = Regex("""(?:\d{1,3}\.){3}\d{1,3}""")

    private fun String.redactUrls(): String {
        var cursor = 0
        var out: StringBuilder? = null
        var separator = indexOf("://")
        while (separator >= 0) {
            var schemeStart = separator
            while (schemeStart > 0 && isSchemeChar(this[schemeStart - 1])) schemeStart--
            val bodyStart = separator + "://".length
            // Skipped when no scheme precedes `://` or a `<` follows it.
            if (schemeStart != separator && !startsWith("<", bodyStart)) {
                var end = bodyStart
                while (end < length && !isUrlEnd(this, end)) end++
                out = (out ?: StringBuilder(length)).apply {
                    append(this@redactUrls, cursor, schemeStart)
                    append(redactAddress(this@redactUrls, schemeStart, separator, end))
                }
                cursor = end
                separator = indexOf("://", cursor)
            } else {
                separator = indexOf("://", bodyStart)
            }
        }
        return out?.append(this, cursor, length)?.toString() ?: this
    }

    private fun isSchemeChar(char: Char) =
        char.isLetterOrDigit() || char == '+' || char == '-' || char == '.'

    /**
     * Whitespace, quotes, angles and backticks always end a URL; closing punctuation
     * ends it only when followed by the end of the text, whitespace or a terminator.
     */
    private fun isUrlEnd(text: String, index: Int): Boolean {
        val character = text[index]
        if (character.isWhitespace() || character == '"' || character == '\'' ||
            character == '<' || character == '>' || character == '`'
        ) return true
        if (character == ')' || character == ',' || character == ';' ||
            character == ']' || character == '}'
        ) {
            val following = text.getOrNull(index + 1)
            return following == null || following.isWhitespace() || following in ""
        }
        return false
    }

    /**
     * Keeps the scheme and the path length, replaces the authority by its redacted host;
     * userinfo is dropped.
     */
    private fun redactAddress(text: String, schemeStart: Int, separator: Int, bodyEnd: Int): String {
        val bodyStart = separator + "://".length
        var authorityEnd = bodyStart
        while (authorityEnd < bodyEnd && text[authorityEnd] !in "/?#") authorityEnd++
        val authority = text.substring(bodyStart, authorityEnd)
        val pathLength = bodyEnd - authorityEnd
        return buildString {
            append(text, schemeStart, bodyStart)
            append(host(authority.substringAfterLast('@')))
            if (pathLength > 0) append("/<len ").append(pathLength).append('>')
        }
    }

    private fun String.redactBareIps(): String =
        IPV4.replace(this) { m ->
            val before = getOrNull(m.range.first - 1)
            val after = getOrNull(m.range.last + 1)
            // Not a standalone address: part of a longer alphanumeric or dotted run, or a
            // version value. Loopback and wildcard addresses stay.
            when {
                before != null && (before.isLetterOrDigit() || before == '.') -> m.value
                isVersionValue(this, m.range.first) -> m.value
                after != null && (after.isLetterOrDigit() || after == '.') -> m.value
                m.value.startsWith("127.") || m.value == "0.0.0.0" -> m.value
                else -> "<redacted>"
            }
        }

    /** Redacts the values of host pairs. */
    private fun String.redactHostPairs(): String =
        replace(HOST_PAIR) { m ->
            m.groupValues[1] + m.groupValues[2] + hostValue(m.groupValues[3], strict = true)
        }.replace(GENERIC_PAIR) { m ->
            m.groupValues[1] + m.groupValues[2] + hostValue(m.groupValues[3], strict = false)
        }.replace(JSON_HOST_PAIR) { m ->
            val value = m.groupValues[2]
            if (value.isEmpty()) m.value else m.groupValues[1] + hostValue(value, strict = true) + "\""
        }

    /** Redacts host names that follow phrases like `connect to`. */
    private fun String.redactNetworkPhrases(): String =
        replace(NETWORK_PHRASE) { m -> m.groupValues[1] + host(m.groupValues[2]) }

    /**
     * Redacts one pair value. Placeholders, literals and plain numbers pass through; a
     * bracketed list is redacted per element; otherwise strict pairs always redact and
     * lenient ones only when the value looks like a host.
     */
    private fun hostValue(value: String, strict: Boolean): String = when {
        value.startsWith("<") || value == "null" || value == "-" ||
            value == "true" || value == "false" -> value
        value.all { it.isDigit() } -> value
        // Bracketed lists other than `[::…` literals, keeping each element's leading spaces.
        value.startsWith("[") && value.endsWith("]") && value.length > 2 && !value.startsWith("[::") -> {
            val parts = value.substring(1, value.length - 1).split(',')
            parts.joinToString(",", "[", "]") { element ->
                val item = element.dropWhile { it == ' ' }
                element.substring(0, element.length - item.length) + hostValue(element.trim(), strict)
            }
        }
        strict || looksLikeHost(value) -> host(value)
        else -> value
    }

    private fun looksLikeHost(value: String): Boolean {
        val (name, _) = splitPort(value)
        if (IPV4.matches(name)) return true
        val labels = name.split(*charArrayOf('.'))
        // At least two non-empty labels of letters, digits or '-', the last alphabetic and 2+ long.
        return labels.size >= 2 && labels.all { label ->
            label.isNotEmpty() && label.all { it.isLetterOrDigit() || it == '-' }
        } && labels.last().let { it.length >= 2 && it.all(Char::isLetter) }
    }

    private fun splitPort(value: String): Pair<String, String?> {
        val colon = value.lastIndexOf(':')
        if (colon <= 0 || value.indexOf(']') > colon) return value to null
        val port = value.substring(colon + 1)
        if (port.isEmpty() || !port.all(Char::isDigit)) return value to null
        // A single ':' means host:port; more colons are part of the address.
        if (value.indexOf(':') != colon) return value to null
        return value.substring(0, colon) to port
    }

    /**
     * Whether the number at [number] is the value of a version key (`version=`, `appVersionName:`),
     * judged from the key word in front of it.
     */
    private fun isVersionValue(text: String, number: Int): Boolean {
        var start = number
        while (start > 0 && !text[start - 1].isWhitespace() && number - start < 40) start--
        val context = text.substring(start, number).trimEnd('"', ' ')
        if (!(context.endsWith("=") || context.endsWith(":"))) return false
        val key = context.dropLast(1).trimEnd('"', '\'')
            .takeLastWhile { it.isLetterOrDigit() || it == '_' || it == '-' }
        val words = keyWords(key)
        val last = words.lastOrNull() ?: return false
        // A trailing `name` or `code` defers to the word before it.
        val word = if ((last == "name" || last == "code") && words.size >= 2) words[words.size - 2] else last
        return word == "" || word == "version" ||
            (words.size == 1 && VERSION_WORD.matches(last))
    }

    /** Single-word keys that still name a version (`appver`, `sdkversion`, `versioncode`). */
    private val VERSION_WORD = Regex("(app|sdk|os|so)?(ver|version)(name|code)?")

    /** Splits a key into lowercase words at `_`, `-` and lower- or digit-to-upper case boundaries. */
    private fun keyWords(key: String): List<String> {
        val words = mutableListOf<String>()
        val current = StringBuilder()
        fun flush() {
            if (current.isNotEmpty()) words.add(current.toString().lowercase())
            current.clear()
        }
        for (i in key.indices) {
            val c = key[i]
            val split = c.isUpperCase() && i > 0 && (key[i - 1].isLowerCase() || key[i - 1].isDigit())
            if (c == '_' || c == '-' || split) flush()
            if (c != '_' && c != '-') current.append(c)
        }
        flush()
        return words
    }
}
