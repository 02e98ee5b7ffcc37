/*
 * Masks credential-like query parameter values inside log lines that are already formatted. mask
 * finds each name=value pair after ? or & with a regex. maskMatch keeps the separator and the name
 * but shortens the value when isSensitive accepts the name. isSensitive splits the name into words
 * on separators and case boundaries, then compares each word with exact keywords and with
 * suffixes.
 */
package com.yy.myuko.component.ktor

import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * 敏感 query 参数值脱敏：
 * - Ktor Logging 开启 LogLevel.ALL 时会把完整请求 URL（含 query）写入日志输出层，
 *   sanitizeHeader 只处理头，不处理 URL，故 auth / token / key 等通过 query 传递的凭证会明文泄露；
 * - 命中敏感判定的 query 参数名，对其值做脱敏（保留前 4 位 + ***），仅保留结构便于排障；
 * - 请求头敏感判定请用 [SensitiveHeaders]；本对象专用于 URL query 结构的值脱敏。
 */
object SensitiveQueryParams {

    /**
     * 分词后的词精确命中即判为敏感的关键词：token（通用）、auth（授权凭证）、key（密钥）、
     * secret（密钥）、sign / sig / signature（请求签名）、session（会话）、
     * password / passwd / pwd（口令）、credential（凭证）、ticket（票据）。
     * 命中的参数值一律脱敏。注意：*id 类标识（如 userId）不应脱敏，故 id 系列不在本表内，
     * 避免关闭排障所需的关键维度。
     */
    private val NAME_WORDS: Set<String> = setOf(
        "token", "sign", "sig", "signature", "key", "auth", "secret", "ticket",
        "password", "passwd", "pwd", "session", "credential",
    )

    /**
     * 凭证后缀：分词后的词以其中任一结尾即判为敏感。
     * 判定时以分词后的「词（Word）」为单位比对，
     * 避免单纯的 “key/pwd/auth” 子串被无辜出现在中间（如 brokenkey、username）。
     */
    private val NAME_WORD_SUFFIXES: List<String> = listOf(
        "token", "secret", "password", "passwd", "pwd",
        "signature", "sessionid", "apikey", "authkey", "accesskey", "signkey",
    )

    /**
     * 名称切分：按下划线 / 中横线 / 点号，
     * 以及驼峰边界（小写或数字结尾 → 大写开头，如 apiKey → api + Key；连续大写后接大写 + 小写的缩写边界
     * 如 IDToken → ID + Token）切分为「词」。这样 session_id、apiKey、secret_key、myTicketID
     * 都能稳定拆成可判别的词，避免将中间出现的子串误判为关键词。
     */
    private val WORD_BOUNDARY = Regex("[_\\-.]+|(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")

    /** 形如 ?name=value 或 &name=value 的 query 参数（name 不含 & / ? 空白，value 为非分隔符）。 */
    private val QUERY_PARAM = Regex("""([?&])([^=&#?\s]+)=([^&#\s"'<>]*)""")

    /**
     * Empty values and non-sensitive names return the matched text unchanged, so only non-empty
     * sensitive values are rewritten.
     */
    private fun maskMatch(match: MatchResult): CharSequence {
        val (sep, name, value) = match.destructured
        if (value.isEmpty() || !isSensitive(name)) return match.value
        return "$sep$name=${value.maskValue()}"
    }

    /** 敏感值脱敏：保留前 4 位 + ***，仅用于辅助定位维度，避免脱敏后仍泄露凭证 */
    private fun String.maskValue(): String =
        if (length > 8) take(4) + "***" else "***"

    /**
     * 判定 query 参数名（不区分大小写）是否敏感：
     * 将名称按分词后的「词」逐词比对；词精确命中关键词，或以凭证后缀（token/secret/password/
     * signature/sessionid/apikey/authkey/accesskey/signkey 等）结尾才判敏感，
     * 避免 username / brokenkey 等无辜词被误判导致排障信息被过度脱敏。
     */
    fun isSensitive(name: String): Boolean {
        // For example, "user_apiKey" splits into user, api and Key, and "key" is in NAME_WORDS, so
        // the result is true. "username" stays one word and matches neither list.
        name.split(WORD_BOUNDARY).forEach {
            val word = it.lowercase()
            // A leading or trailing separator yields an empty piece, which is skipped.
            if (word.isEmpty()) return@forEach
            if (word in NAME_WORDS) return true
            // 词自身以凭证后缀结尾，即判敏感：token、accesstoken、signature 等
            if (NAME_WORD_SUFFIXES.any { word.endsWith(it) }) return true
        }
        return false
    }

    /**
     * 对一行（已写入日志的完整请求 / 响应行）做输出层脱敏：仅改写敏感 query 参数的值。
     * 无 query（不含 '='）直接原样返回，避免无意义扫描与拷贝。
     */
    fun mask(text: String): String =
        if ('=' !in text) text else QUERY_PARAM.replace(text) { match -> maskMatch(match) }
}
