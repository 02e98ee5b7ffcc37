/*
 * Turns a quality code or label into a numeric height used for ranking, and treats a pair as UHD
 * when either side ranks 2160 or higher.
 */
package com.yy.myuko.shared.domain.playback.model

fun parseQualityRank(code: String): Int {
    // Uppercasing lets lowercase input such as "1080p" match the P pattern.
    val source = code.uppercase()
    // An explicit number before P wins, so "1080P 60" gives 1080.
    Regex("""(\d{3,4})\s*P""")
        .find(source)
        ?.groupValues
        ?.get(1)
        ?.toIntOrNull()
        ?.let { return it }
    // Without a P suffix, K names map to fixed heights; otherwise the largest 3-4 digit number is
    // taken, and text like "HD" gives 0.
    return when {
        source.contains("8K") -> 4320
        source.contains("4K") -> 2160
        source.contains("2K") -> 1440
        else -> Regex("""\d{3,4}""")
            .findAll(source)
            .mapNotNull { it.value.toIntOrNull() }
            .maxOrNull()
            ?: 0
    }
}

fun isUhdQuality(code: String, label: String): Boolean {
    return maxOf(parseQualityRank(code), parseQualityRank(label)) >= 2160
}
