package com.yy.myuko.shared.presentation.screen.episode

/**
 * A comment or review count as the episode tabs show it: "0" for none, plain digits below 10000,
 * from there in units of ten thousand rounded down to one decimal, a trailing ".0" dropped, then 万
 * (12345 gives "1.2万", 10000 gives "1万").
 */
fun formatInteractionCount(count: Int): String = when {
    count <= 0 -> "0"
    count < 10_000 -> count.toString()
    else -> "${count / 10_000}.${count % 10_000 / 1_000}".removeSuffix(".0") + "万"
}
