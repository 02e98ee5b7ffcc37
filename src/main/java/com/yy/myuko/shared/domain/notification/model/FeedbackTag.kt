/*
 * Pairs a public type with a private label that equality and toString still include.
 */
package com.yy.myuko.shared.domain.notification.model

data class FeedbackTag(
    private val label: String,
    val type: String,
)
