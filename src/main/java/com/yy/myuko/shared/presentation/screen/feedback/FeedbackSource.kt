package com.yy.myuko.shared.presentation.screen.feedback

/**
 * The source line a feedback carries: the [page] it was sent from, then each non-blank part in
 * order, separated by spaces.
 */
fun buildFeedbackSource(page: String, vararg parts: String?): String =
    (listOf(page) + parts.filterNotNull().filter { it.isNotBlank() }).joinToString(" ")
