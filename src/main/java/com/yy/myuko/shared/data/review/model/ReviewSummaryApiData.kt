/*
 * Carries one video's rating scores, counts, score distribution and the viewer's own review as a
 * serializable data object.
 */
package com.yy.myuko.shared.data.review.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing a key still decodes, giving an empty, zero, false
 * or null value for it.
 */
@Serializable
data class ReviewSummaryApiData(
    val videoId: String = "",
    val hasRating: Boolean = false,
    val combinedScore: Double = 0.0,
    val srcScore: Double = 0.0,
    val userScore: Double = 0.0,
    val ratingCount: Long = 0,
    val ratingUnavailable: Boolean = false,
    val reviewCount: Long = 0,
    val distribution: List<ReviewDistributionApiItem> = emptyList(),
    val myReview: ReviewApiItem? = null,
    val titleCapVersion: Int = 0,
)
