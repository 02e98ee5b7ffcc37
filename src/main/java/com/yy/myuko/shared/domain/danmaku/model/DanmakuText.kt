package com.yy.myuko.shared.domain.danmaku.model

/**
 * Keeps at most [maxCodePoints] valid code points of [input], so a surrogate pair is never split
 * and lone surrogates are dropped.
 */
fun takeValidCodePoints(input: String, maxCodePoints: Int): String {
    val out = StringBuilder()
    var count = 0
    var i = 0
    while (i < input.length && count < maxCodePoints) {
        val c = input[i]
        if (Character.isHighSurrogate(c) && i + 1 < input.length && Character.isLowSurrogate(input[i + 1])) {
            out.append(c).append(input[i + 1])
            i += 2
            count++
        } else {
            if (!Character.isSurrogate(c)) {
                out.append(c)
                count++
            }
            i++
        }
    }
    return out.toString()
}

/** Counts the valid code points of [input]; lone surrogates are not counted. */
fun validCodePointCount(input: String): Int {
    val valid = takeValidCodePoints(input, Int.MAX_VALUE)
    return valid.codePointCount(0, valid.length)
}
