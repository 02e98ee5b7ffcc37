/*
 * Sanitizes search text input. transformInput passes the buffer through sanitize and rewrites the
 * whole buffer only when the result differs, so allowed input leaves the buffer as typed. sanitize
 * walks code points, drops disallowed ones and unpaired surrogates, and caps the kept text at a
 * UTF-16 length limit.
 */
package com.yy.myuko.shared.presentation.screen.search

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

/**
 * 搜索输入清理。
 *
 * 在输入写回 TextFieldState 之前同步介入，
 * [sanitize] 能把一次性插入的多个字符作为整体过滤掉。
 */
object SearchInputTransformation : InputTransformation {

    /**
     * The limit counts UTF-16 chars, so a surrogate pair uses two of the 20.
     */
    private const val MAX_QUERY_LENGTH = 20

    /** 过滤字符：换行（含 LS/PS）、其他控制字符、尖括号、Emoji。 */
    override fun TextFieldBuffer.transformInput() {
        val source = asCharSequence()
        val sanitized = sanitize(source)
        if (sanitized != source.toString()) {
            replace(0, length, sanitized)
        }
    }

    /**
     * 从左到右逐码点过滤。
     *
     * 遇到丢弃字符时不停止，继续处理后续字符；保留内容超过长度上限时停止。
     */
    fun sanitize(text: CharSequence): String {
        val output = StringBuilder(minOf(text.length, MAX_QUERY_LENGTH))
        var sourceIndex = 0
        while (sourceIndex < text.length) {
            val char = text[sourceIndex]
            // A high surrogate counts as a pair only when a low surrogate follows it; a lone or
            // trailing high surrogate is taken as one char and then dropped.
            val isSurrogatePair = char.isHighSurrogate() &&
                sourceIndex + 1 < text.length &&
                text[sourceIndex + 1].isLowSurrogate()
            val codePointLength = if (isSurrogatePair) 2 else 1
            val codePoint = if (isSurrogatePair) {
                Character.toCodePoint(char, text[sourceIndex + 1])
            } else {
                char.code
            }
            val unpairedSurrogate = char.isSurrogate() && !isSurrogatePair

            if (!unpairedSurrogate && isAllowedCodePoint(codePoint)) {
                // If 19 chars are kept and the next kept code point is a pair needing 2, the loop
                // stops, so nothing later is appended even if it would fit.
                if (output.length + codePointLength > MAX_QUERY_LENGTH) break
                output.append(text, sourceIndex, sourceIndex + codePointLength)
            }

            sourceIndex += codePointLength
        }
        return output.toString()
    }

    private fun isAllowedCodePoint(codePoint: Int): Boolean {
        return when {
            codePoint == '<'.code -> false
            codePoint == '>'.code -> false
            codePoint == '\n'.code -> false
            codePoint == '\r'.code -> false
            codePoint == '\u2028'.code -> false // LINE SEPARATOR
            codePoint == '\u2029'.code -> false // PARAGRAPH SEPARATOR
            // Catches the remaining C0 controls such as tab; the next range is DEL plus the C1
            // controls.
            codePoint < 0x20 -> false
            codePoint in 0x7F..0x9F -> false
            codePoint == 0x200D -> false // ZERO WIDTH JOINER
            isEmojiCodePoint(codePoint) -> false
            else -> true
        }
    }

    /**
     * Whole ranges are rejected, so every code point inside them is dropped.
     */
    private fun isEmojiCodePoint(codePoint: Int): Boolean =
        codePoint in 0x1F000..0x1FAFF ||
            codePoint in 0xE0000..0xE007F ||
            codePoint in 0x2600..0x27BF ||
            codePoint in 0x2300..0x23FF ||
            codePoint in 0x2B00..0x2BFF ||
            codePoint in 0xFE00..0xFE0F ||
            codePoint == 0x200D ||
            codePoint == 0x20E3
}
