/*
 * Extracts the id string from a video review.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.yy.myuko.shared.domain.review.model.VideoReview

internal object ReviewIdGetter {
    fun get(review: VideoReview): String = review.id
}
