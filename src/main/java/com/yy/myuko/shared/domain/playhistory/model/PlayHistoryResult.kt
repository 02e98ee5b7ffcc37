/*
 * Carries a history query's outcome, message, listed histories, and total and page counts.
 */
package com.yy.myuko.shared.domain.playhistory.model

data class PlayHistoryResult(
    val success: Boolean,
    val message: String,
    val histories: List<PlayHistory>,
    val total: Int,
    val pages: Int
)
