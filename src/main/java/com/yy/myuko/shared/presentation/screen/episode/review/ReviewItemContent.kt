/*
 * Renders the review at a list index as a card, sending like and menu clicks as actions tagged
 * with that review's id.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.yy.myuko.shared.domain.review.model.VideoReview

internal class ReviewItemContent(
    private val items: List<Any?>,
    private val onAction: (ReviewAction) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The item at each rendered index must be a VideoReview, or this cast throws.
        val review = items[index] as VideoReview
        ReviewCard(
            review = review,
            onClickLike = { onAction(ReviewAction.ToggleLike(review.id)) },
            onClickMenu = { onAction(ReviewAction.ShowMenu(review.id)) },
        )
    }
}
