/*
 * Turns scanned QR text into a PcScanCode, or null when anything is off. parse trims and bounds
 * the input, strips a known prefix, then splits the query on '&' and decodes each key and value
 * through percentDecode, which passes runs of escaped bytes to decodeUtf8 and reads hex digits
 * with hexValue. The decoded pairs go into an insertion-ordered map, from which the scene and the
 * code are read and checked.
 */
package com.yy.myuko.shared.domain.pcscan.model

import java.nio.charset.CharacterCodingException
import java.util.Locale

/**
 * 端侧扫码二维码解析。
 *
 * ── Grammar ──────────────────────────────────────────────────────────────────
 *   QrPayload = Prefix [ "/" ] "?" Query [ "#" Fragment ]
 *   Prefix    = "polyvision://pc-unlock" | "myuko://qr"
 *   Query     = Param ( "&" Param )*               // 空 Param 忽略
 *   Param     = key "=" value                      // key/value 各自 UTF-8 percent-decode；非法编码拒绝
 *   key       = "scene" | "scanCode" | "token"     // token 是 scanCode 的兼容别名
 *
 * ── 字段语义 / 默认 ──────────────────────────────────────────────────────────
 *   - scene 省略            → [PcScanScene.Login]
 *   - scene=login           → [PcScanScene.Login]
 *   - scene=adReward        → [PcScanScene.AdUnlock]（不区分大小写）
 *   - scene=coin_exchange   → [PcScanScene.CoinExchange]
 *   - 未知 scene 值         → 拒绝（返 null）
 *   - scanCode 缺省（且无 token 别名）/ 空 / >512 / 含空白或控制字符 / 非法 percent-encoding → 拒绝
 *   - 重复 key → 首次生效，后续忽略
 *   - Fragment `#…` → 忽略
 *   - 输入超过 1024 字符或前缀不匹配 → 拒绝
 *
 * @param raw 原始二维码文本（可带首尾空白；内部会先 trim）。
 * @return payload 的 scanCode 合法且 scene 识别 → 标准化 [PcScanCode]；任一条件不满足 → null（拒绝）。
 */
object PcScanCodeParser {

    fun parse(raw: String): PcScanCode? {
        val input = raw.trim()
        if (input.length > MAX_INPUT_LENGTH) return null
        val payload = PREFIXES.firstNotNullOfOrNull { prefix ->
            input.takeIf { it.startsWith(prefix) }?.substring(prefix.length)
        } ?: return null
        val queryText = when {
            payload.startsWith("/") -> payload.substring(1)
            else -> payload
        }.takeIf { it.startsWith("?") }?.substring(1) ?: return null

        val params = LinkedHashMap<String, String>()
        queryText.substringBefore('#').split('&').forEach { pair ->
            if (pair.isEmpty()) return@forEach
            // A decode failure in any pair rejects the whole code, even when that key is never
            // used. '+' is kept as it is and is not read as a space.
            val key = percentDecode(pair.substringBefore('=')) ?: return null
            val value = percentDecode(pair.substringAfter('=')) ?: return null
            if (key !in params) params[key] = value
        }

        val scene = when (params["scene"]?.lowercase(Locale.ROOT)) {
            null -> PcScanScene.Login
            "login" -> PcScanScene.Login
            "adreward" -> PcScanScene.AdUnlock
            "coin_exchange" -> PcScanScene.CoinExchange
            else -> return null
        }
        // scanCode is looked up first, so it wins over token whatever their order in the text.
        val scanCode = params["scanCode"] ?: params["token"] ?: return null
        if (scanCode.isEmpty() || scanCode.length > MAX_SCAN_CODE_LENGTH) return null
        for (c in scanCode) {
            // Also refuses control characters 0x00–0x1F and DEL 0x7F.
            if (c.isWhitespace() || c.code < 0x20 || c.code == 0x7F) return null
        }
        return PcScanCode(scene, scanCode)
    }

    private val PREFIXES = listOf("polyvision://pc-unlock", "myuko://qr")

    private const val MAX_INPUT_LENGTH = 1024
    private const val MAX_SCAN_CODE_LENGTH = 512

    private fun percentDecode(value: String): String? {
        if ('%' !in value) return value
        val out = StringBuilder(value.length)
        // Consecutive %XX bytes are decoded together because one UTF-8 character can span several
        // escapes: "%E4%BD%A0" is three bytes that make one character.
        val bytes = ArrayList<Byte>()
        var i = 0
        while (i < value.length) {
            when (val c = value[i]) {
                '%' -> {
                    // An escape needs two more characters: for "a%4", i=1 and i+2=3 equals the
                    // length, so it is rejected.
                    if (i + 2 >= value.length) return null
                    val hi = hexValue(value[i + 1])
                    val lo = hexValue(value[i + 2])
                    if (hi < 0 || lo < 0) return null
                    bytes.add(((hi shl 4) or lo).toByte())
                    i += 3
                }
                else -> {
                    // A literal character ends the byte run, which must be complete UTF-8 on its
                    // own.
                    if (bytes.isNotEmpty()) {
                        out.append(decodeUtf8(bytes) ?: return null)
                        bytes.clear()
                    }
                    out.append(c)
                    i++
                }
            }
        }
        if (bytes.isNotEmpty()) out.append(decodeUtf8(bytes) ?: return null)
        return out.toString()
    }

    private fun decodeUtf8(bytes: List<Byte>): String? = try {
        // Malformed bytes throw instead of becoming replacement characters, and the catch turns
        // that into null.
        bytes.toByteArray().decodeToString(throwOnInvalidSequence = true)
    } catch (e: CharacterCodingException) {
        null
    }

    private fun hexValue(c: Char): Int = when (c) {
        in '0'..'9' -> c.code - '0'.code
        in 'a'..'f' -> c.code - 'a'.code + 10
        in 'A'..'F' -> c.code - 'A'.code + 10
        else -> -1
    }
}
