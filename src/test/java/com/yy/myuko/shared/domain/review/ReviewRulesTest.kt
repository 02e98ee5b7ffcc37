package com.yy.myuko.shared.domain.review

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.report.ContentReportOutcome
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.domain.report.InMemoryBlockedAuthorStore
import com.yy.myuko.shared.domain.review.error.ReviewOperationError
import com.yy.myuko.shared.domain.review.error.ReviewSubmitError
import com.yy.myuko.shared.domain.review.error.toReviewOperationError
import com.yy.myuko.shared.domain.review.model.ReviewLikeResult
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.ReviewSubmission
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReview
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview
import com.yy.myuko.shared.domain.review.model.VideoReviewPage
import com.yy.myuko.shared.domain.review.repository.ReviewRepository
import com.yy.myuko.shared.domain.review.usecase.SubmitVideoReviewUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReviewRulesTest {
    /**
     * submitAnswer is returned unchanged on every submit, and each call increments `submitted`.
     */
    private class FakeRepository(val submitAnswer: Either<DomainError, ReviewSubmission>) : ReviewRepository {
        var submitted = 0
        override suspend fun getReviews(videoId: String, sortType: ReviewSortType, page: Int, pageSize: Int): Either<DomainError, VideoReviewPage> = TODO()
        override suspend fun submitReview(videoId: String, score: ReviewRating, content: String?): Either<DomainError, ReviewSubmission> {
            submitted++
            return submitAnswer
        }
        override suspend fun deleteReview(reviewId: String, videoId: String?): Either<DomainError, ReviewSummaryUpdate> = TODO()
        override suspend fun likeReview(reviewId: String, like: Boolean): Either<DomainError, ReviewLikeResult> = TODO()
        override suspend fun getOverview(videoId: String): Either<DomainError, VideoReviewOverview> = TODO()
        override suspend fun reportReview(reviewId: String, reportType: String, reason: String, anonymous: Boolean): Either<DomainError, ContentReportResult> = TODO()
    }

    private val review = VideoReview(
        reviewId = "r1", videoId = "v1", userId = "u1", nickname = "n", avatar = "", badge = null,
        rating = ReviewRating.Good, content = "好看", createUnixMillis = 0, likeCount = 0, liked = false,
        mine = true, userTitles = emptyList(), isMember = false, levelId = null, titleCapVersion = 0,
    )
    /**
     * The canned Right answer. The too-long test compares the use case's result with it directly.
     */
    private val submission = ReviewSubmission(review, ReviewSummaryUpdate(8.0, 1, 1))

    @Test
    fun ratingsMapStarsToTenPointScores() {
        // Four stars map to Good, and Good's score is 8. Star counts 0 and 6 are outside the
        // accepted range and give null.
        assertEquals(ReviewRating.Good, ReviewRating.fromStars(4))
        assertEquals(8, ReviewRating.Good.score)
        assertNull(ReviewRating.fromStars(0))
        assertNull(ReviewRating.fromStars(6))
    }

    @Test
    fun apiFormOfReviewNamesTheSameFields() {
        assertEquals("r1", review.id)
        assertEquals("u1", review.authorId)
        assertTrue(review.isOwn)
    }

    @Test
    fun missingRatingIsRefusedBeforeTheRepository() = runBlocking {
        val repository = FakeRepository(submission.right())
        // A null rating yields MissingRating, and the counter stays 0 because the repository is
        // never called.
        val result = SubmitVideoReviewUseCase(repository)("v1", null, "x")
        assertEquals(ReviewSubmitError.MissingRating.left(), result)
        assertEquals(0, repository.submitted)
    }

    @Test
    fun contentOverTwoHundredCharsIsTooLong() = runBlocking {
        val repository = FakeRepository(submission.right())
        // The limit is 200 characters. Content of 201 characters is refused with the limit carried
        // in the error, while exactly 200 passes through and returns the repository's answer.
        assertEquals(ReviewSubmitError.ContentTooLong(200).left(), SubmitVideoReviewUseCase(repository)("v1", ReviewRating.Good, "a".repeat(201)))
        assertEquals(submission.right(), SubmitVideoReviewUseCase(repository)("v1", ReviewRating.Good, "a".repeat(200)))
    }

    @Test
    fun signInCodesNeedAuthentication() {
        // Code 4013 maps to AuthenticationRequired, while an ordinary server error such as 500
        // maps to the generic Failed.
        assertTrue(GenericError.Network.Http(4013, "x").toReviewOperationError() is ReviewOperationError.AuthenticationRequired)
        assertTrue(GenericError.Network.Http(500, "x").toReviewOperationError() is ReviewOperationError.Failed)
    }

    @Test
    fun reportOutcomeFollowsSuccessFlag() {
        // The three states of success each give their own outcome: true gives Succeeded, false
        // gives Declined and null gives Unconfirmed.
        assertEquals(ContentReportOutcome.Succeeded, ContentReportResult(success = true).outcome)
        assertEquals(ContentReportOutcome.Declined, ContentReportResult(success = false).outcome)
        assertEquals(ContentReportOutcome.Unconfirmed, ContentReportResult(success = null).outcome)
    }

    @Test
    fun blockCountsOnlyWithNamedUserAndNoFailure() {
        // isBlockSucceeded needs success true, a blockedUserId and no blockFailReason. Each of the
        // two negative cases removes one of these.
        assertTrue(ContentReportResult(success = true, blockedUserId = "u2").isBlockSucceeded)
        assertFalse(ContentReportResult(success = true, blockedUserId = "u2", blockFailReason = "limit").isBlockSucceeded)
        assertFalse(ContentReportResult(success = false, blockedUserId = "u2").isBlockSucceeded)
    }

    @Test
    fun blockedAuthorsAreFilteredPerAccount() {
        // After blocking author u1 under account a1, the review is hidden for a1 but still shown
        // for a2. The lambda tells filter which author id each item has.
        val store = InMemoryBlockedAuthorStore()
        store.record("a1", "u1")
        assertEquals(emptyList<VideoReview>(), store.filter("a1", listOf(review)) { it.authorId })
        assertEquals(listOf(review), store.filter("a2", listOf(review)) { it.authorId })
    }
}
