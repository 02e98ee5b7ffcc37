/*
 * Drives the review page's state machine end to end through its real use cases, repository and
 * API, with only the invoker faked. The invoker answers review.summary, review.list and
 * review.submit from a mutable list of review JSON strings and logs each op name. A submit
 * therefore changes what later summary and list calls return. Each test builds a spec with a
 * shared login flow, prompt counter and effect list, then launches it in a scope with its own Job.
 * It dispatches actions and waits on the state flow with a timeout.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.review.api.ReviewApi
import com.yy.myuko.shared.data.review.repository.ReviewRepositoryImpl
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.usecase.DeleteVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewOverviewUseCase
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewsUseCase
import com.yy.myuko.shared.domain.review.usecase.LikeVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.ReportVideoReviewUseCase
import com.yy.myuko.shared.domain.review.usecase.SubmitVideoReviewUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The review page's state machine over the real use cases, ReviewRepositoryImpl and ReviewApi,
 * against an invoker that keeps each video's reviews and answers review.* from them.
 */
class ReviewStateMachineTest {
    /**
     * Starts with one review by another user, so the list is never empty and waits for a loaded
     * page can end.
     */
    private val reviews = mutableListOf("""{"reviewId":"r1","userId":"u2","nickname":"other","star":3,"content":"ok"}""")
    /**
     * Every op name the API sent, checked at the end to show whether a submit went out.
     */
    private val ops = mutableListOf<String>()

    /**
     * Unknown ops get a 404 with an empty body; known ones are wrapped in a code 0 envelope around
     * their data.
     */
    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            ops += op
            val p = Json.parseToJsonElement(params).jsonObject
            // Summary counts come from the list size. myReview is the first entry marked mine;
            // when there is none, firstOrNull gives null, which the string template writes as JSON
            // null. The list op joins the entries into an items array followed by pageInfo with
            // the same total.
            val data = when (op) {
                "review.summary" -> """{"videoId":"v1","hasRating":true,"combinedScore":6.0,"ratingCount":${reviews.size},"reviewCount":${reviews.size},"myReview":${reviews.firstOrNull { "\"mine\":true" in it }}}"""
                "review.list" -> reviews.joinToString(",", "{\"items\":[", "],\"pageInfo\":{\"total\":${reviews.size}}}")
                "review.submit" -> {
                    // The new entry gets the next id, user u1 as its author, half the sent rating
                    // as its star and the sent text; it is marked mine, so later summaries return
                    // it as myReview.
                    val item = """{"reviewId":"r${reviews.size + 1}","userId":"u1","nickname":"me","star":${p["rating"]!!.jsonPrimitive.int / 2},"content":"${p["text"]!!.jsonPrimitive.content}","mine":true}"""
                    // Inserted at index 0, so the refreshed list shows it before the older review:
                    // great, then ok.
                    reviews.add(0, item)
                    """{"review":$item,"summary":{"hasRating":true,"combinedScore":7.0,"ratingCount":${reviews.size},"reviewCount":${reviews.size}}}"""
                }
                else -> return RdicResponse(404, "")
            }
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }

    /**
     * The real ReviewApi and ReviewRepositoryImpl sit over the fake invoker, so parsing of the
     * JSON above is part of what is tested.
     */
    private val repository = ReviewRepositoryImpl(ReviewApi(invoker))
    /**
     * Logged in as u1, the same id the submit handler writes; a test may change it before launch,
     * and AccountSessionTracker takes the value at that moment.
     */
    private val loginState = MutableStateFlow<LoginState>(LoginState.LoggedIn("u1"))
    private val effects = mutableListOf<ReviewEffect>()
    /**
     * Incremented by showLoginPrompt; it is the only visible sign of a login request.
     */
    private var loginRequests = 0

    /**
     * Builds the spec from the shared fakes, initializes it with a fresh factory, installs its
     * spec and launches the machine in scope; the returned handle offers dispatch and state.
     */
    private fun launch(scope: CoroutineScope) = run {
        val spec = ReviewStateMachineSpec(
            loginState = { loginState },
            isLoggedIn = { loginState.value is LoginState.LoggedIn },
            currentLoginState = { loginState.value },
            showLoginPrompt = { loginRequests++ },
            getVideoReviewOverview = GetVideoReviewOverviewUseCase(repository),
            getVideoReviews = GetVideoReviewsUseCase(repository),
            submitVideoReview = SubmitVideoReviewUseCase(repository),
            deleteVideoReview = DeleteVideoReviewUseCase(repository),
            likeVideoReview = LikeVideoReviewUseCase(repository),
            reportVideoReview = ReportVideoReviewUseCase(repository),
            postEffect = { effects += it },
            accountSessionTracker = AccountSessionTracker(loginState.value),
        )
        val factory = object : FlowReduxStateMachineFactory<ReviewState, ReviewAction>() {}
        spec.initialize(factory)
        factory.spec(spec.spec)
        factory.launchIn(scope)
    }

    @Test
    fun aSubmittedReviewBecomesTheOwnReviewAndIsListedFirst() = runBlocking {
        // The fresh Job is not a child of runBlocking, so scope.cancel() stops the machine without
        // cancelling the test's own coroutine.
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = launch(scope)
        machine.dispatch(ReviewAction.Init("v1"))
        // Waits for the first page to load before the editor actions are sent.
        withTimeout(5_000) { machine.state.first { it.reviews.isNotEmpty() && !it.isLoading } }

        machine.dispatch(ReviewAction.OpenEditor)
        machine.dispatch(ReviewAction.SelectRating(ReviewRating.Excellent))
        machine.dispatch(ReviewAction.ChangeContent("great"))
        machine.dispatch(ReviewAction.Submit)
        // Waits until the own review exists and both loading and submitting are done, so the list
        // and the summary reflect the insert.
        val done = withTimeout(5_000) { machine.state.first { it.ownReview != null && !it.isLoading && !it.isSubmitting } }
        scope.cancel()

        assertEquals(ReviewRating.Excellent, done.ownReview!!.rating)
        assertEquals(listOf("great", "ok"), done.reviews.map { it.content })
        // The count of 2 comes from the submit summary, which counts both entries after the
        // insert.
        assertEquals(2, done.summary.ratingCount)
        assertFalse(done.isEditorVisible)
        // Effects arrive in order: the published message first, then a score refresh for the video
        // detail.
        assertEquals(listOf(ReviewEffect.ShowMessage("评分已发布"), ReviewEffect.RefreshVideoDetailScore), effects)
    }

    @Test
    fun submittingWhileLoggedOutAsksForLoginAndSendsNothing() = runBlocking {
        // Set before launch, so both the login flow and the session tracker start logged out.
        loginState.value = LoginState.LoggedOut
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = launch(scope)
        machine.dispatch(ReviewAction.Init("v1"))
        withTimeout(5_000) { machine.state.first { it.reviews.isNotEmpty() && !it.isLoading } }
        // Submit and OpenEditor each ask for login, which is why two prompts are awaited.
        machine.dispatch(ReviewAction.Submit)
        machine.dispatch(ReviewAction.OpenEditor)
        // Prompts do not show in state, so the counter is polled every 10 ms until both have
        // arrived.
        withTimeout(5_000) { while (loginRequests < 2) delay(10) }
        val state = machine.state.value
        scope.cancel()

        assertEquals(2, loginRequests)
        assertFalse(state.isSubmitting || state.isEditorVisible)
        // The invoker never received review.submit, so nothing was sent.
        assertFalse("review.submit" in ops)
    }
}
