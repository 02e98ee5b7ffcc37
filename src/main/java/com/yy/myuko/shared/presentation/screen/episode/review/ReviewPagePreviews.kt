/*
 * Preview content for the review screen. Each ColumnScope function renders ReviewPage or
 * ReviewCard from a fixed state and passes no-op callbacks, so input changes nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.review.model.ReviewRating

/**
 * Drops every action because the preview state is fixed and nothing could apply the action.
 */
private fun ignoreReviewAction(action: ReviewAction) {}

private fun emptyClickHandler() {}

private fun emptySecondaryClickHandler() {}

/**
 * Adds exactly one item that shows ReviewLoadingState, for use inside a lazy list's builder.
 */
internal fun LazyListScope.loadingStateItem() {
  item {
    ReviewLoadingState()
  }
}

@Composable internal fun previewLoadingIndicator(){
  CircularProgressIndicator(
    color = MyukoTheme.colorScheme.brandColor,
  )
}

// Preview contents, shown inside the app's preview wrapper column.

@Composable
internal fun ColumnScope.previewEmptyReviewPage(){
  ReviewPage(reviewState = ReviewState(), onAction = ::ignoreEmptyStateAction)
}

private fun ignoreEmptyStateAction(action: ReviewAction) {}

private fun ignoreFakeStateAction(action: ReviewAction) {}

@Composable
internal fun ColumnScope.previewReviewCard(){
  // The fixed 280 dp width keeps the card from filling the preview's full width.
  Box(modifier = Modifier.width(280.dp)){
    ReviewCard(
      review = fakeLongIdentityReview,
      onCardClick = ::emptyClickHandler,
      onSecondaryAction = ::emptySecondaryClickHandler,
    )
  }
}

@Composable
internal fun ColumnScope.previewFakeReviewPage() {
  ReviewPage(reviewState = fakeReviewState, onAction = ::ignoreFakeStateAction)
}

@Composable
internal fun ColumnScope.previewGoodRatingReviewPage() {
  // Copies the fake state with the editor open and a Good draft that has text, so the page renders
  // with a filled-in draft.
  val goodRatingState = fakeReviewState.copy(
    isEditorVisible = true,
    draftRating = ReviewRating.Good,
    draftContent = "还不错吧就是剧情能更好点就好了",
  )
  ReviewPage(reviewState = goodRatingState, onAction = ::ignoreReviewAction)
}
