package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.widget.film.formatPlayCount

/**
 * A comment or review count as the episode tabs show it: the same form as a card's play count.
 */
fun formatInteractionCount(count: Int): String = formatPlayCount(count.toLong())
