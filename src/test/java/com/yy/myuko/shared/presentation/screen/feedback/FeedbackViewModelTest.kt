/*
 * Covers three feedback screens: the submit form, the paged list of the user's feedback, and a
 * feedback thread with replies. Each runs through its view model and the real use cases. The use
 * cases are built in a Koin module over the in-memory Feedback repository and a ProfileRepository
 * proxy that answers every call with a network error. Koin starts before each test and stops after
 * it. Each test also gets a fresh Feedback, so submissions, failure flags and replies never carry
 * over between tests. States are awaited with a 5 s limit, and side effects are read by taking an
 * exact count from the effect flow.
 */
package com.yy.myuko.shared.presentation.screen.feedback

import arrow.core.Either
import com.yy.myuko.shared.domain.feedback.FeedbackRepository
import com.yy.myuko.shared.domain.feedback.error.FeedbackError
import com.yy.myuko.shared.domain.feedback.model.FeedbackContext
import com.yy.myuko.shared.domain.feedback.model.FeedbackListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.FeedbackReplyListResult
import com.yy.myuko.shared.domain.feedback.model.FeedbackSenderType
import com.yy.myuko.shared.domain.feedback.model.FeedbackStatus
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.domain.feedback.model.ReplyFeedbackInput
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackListUseCase
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackRepliesUseCase
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackTypesUseCase
import com.yy.myuko.shared.domain.feedback.usecase.ReplyFeedbackUseCase
import com.yy.myuko.shared.domain.feedback.usecase.SubmitFeedbackUseCase
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackAction
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackEffect
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackViewModel
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailAction
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailEffect
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailViewModel
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListAction
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListEffect
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The feedback form's submit rules and the "my feedback" list's paging, through the view models and the real use cases. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {
    /** Keeps what is submitted; the list holds 3 records, 2 a page, and fails page 2 while [failPage2] is set. */
    private class Feedback : FeedbackRepository {
        /**
         * Every successful submit appends its input here. A failed submit records nothing, so an
         * empty list means no submit reached the repository.
         */
        val submitted = mutableListOf<SubmitFeedbackInput>()
        /**
         * While set, submitFeedback returns NetworkFailed and appends nothing.
         */
        var failSubmit = false
        var failPage2 = false
        /**
         * Builds a pending record of type 1 whose text comes from its id. Only the id differs
         * between records, so the tests compare ids.
         */
        private fun record(id: String) = FeedbackRecord(id, 1, "Other", "text $id", FeedbackStatus.Pending, false, 0, null, 0L)
        /**
         * Two types. The form test waits until both are in the state before acting.
         */
        override suspend fun getFeedbackTypes() = Either.Right(listOf(FeedbackType(1, "Playback problem"), FeedbackType(2, "Other")))
        override suspend fun submitFeedback(input: SubmitFeedbackInput): Either<FeedbackError, String> =
            if (failSubmit) Either.Left(FeedbackError.NetworkFailed("timeout")) else Either.Right("f1").also { submitted += input }
        /**
         * Page 1 gives a and b with a total of 3. Any later page gives b and c, unless failPage2
         * is set. pageSize is ignored.
         */
        override suspend fun getFeedbackList(page: Int, pageSize: Int): Either<FeedbackError, FeedbackListResult> = when {
            page == 1 -> Either.Right(FeedbackListResult(listOf(record("a"), record("b")), 3))
            failPage2 -> Either.Left(FeedbackError.NetworkFailed("timeout"))
            // The second page repeats "b" (a record added meanwhile moved it down).
            else -> Either.Right(FeedbackListResult(listOf(record("b"), record("c")), 3))
        }
        /** The thread of feedback "f1", newest first as the server sends it. */
        val replies = mutableListOf(FeedbackReply("r1", FeedbackSenderType.Admin, "Support", "", 0, "Which episode?", emptyList(), 1L))
        /**
         * Returns a copy of the whole thread for any page. Later inserts into replies therefore
         * don't change a list the view model already holds.
         */
        override suspend fun getFeedbackReplies(feedbackId: String, page: Int, pageSize: Int): Either<FeedbackError, FeedbackReplyListResult> =
            Either.Right(FeedbackReplyListResult(replies.toList(), null, 1))
        /**
         * The new reply gets id r(n+1) and timestamp n+1, where n is the current thread size. It
         * goes in at index 0 to keep the newest-first order. With r1 present, the first reply sent
         * becomes r2 at 2L.
         */
        override suspend fun replyFeedback(input: ReplyFeedbackInput): Either<FeedbackError, FeedbackReply> =
            FeedbackReply("r${replies.size + 1}", FeedbackSenderType.User, "Demo", "", 0, input.content, emptyList(), replies.size + 1L)
                .also { replies.add(0, it) }.let { Either.Right(it) }
    }

    /**
     * Shared by every factory in setUp, so the view models and the test see the same submitted
     * list, flags and replies.
     */
    private val feedback = Feedback()

    /** The profile (for the user's avatar) is not to be had. */
    private val noProfile = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileRepository::class.java)) { _, _, _ ->
        Either.Left(ProfileError.NetworkFailed("offline"))
    } as ProfileRepository

    @Before
    fun setUp() {
        // Each factory builds a new use case whenever one is asked for, and all of them wrap the
        // same feedback instance. GetUserProfileUseCase gets the failing proxy, so any profile
        // lookup by the view models ends in a ProfileError.
        startKoin {
            modules(module {
                factory { GetFeedbackTypesUseCase(feedback) }
                factory { SubmitFeedbackUseCase(feedback) }
                factory { GetFeedbackListUseCase(feedback) }
                factory { GetFeedbackRepliesUseCase(feedback) }
                factory { ReplyFeedbackUseCase(feedback) }
                factory { GetUserProfileUseCase(noProfile) }
            })
        }
    }

    @After
    fun tearDown() = stopKoin().let { }

    /**
     * Returns the first emitted value that matches. A StateFlow emits its current value first, so
     * a condition that already holds returns at once. A timeout gives null, which becomes an
     * AssertionError, so a hang shows up as a test failure.
     */
    private fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = runBlocking {
        withTimeoutOrNull(5_000) { first(predicate) } ?: throw AssertionError("never matched")
    }

    /**
     * Collects exactly count emissions and then stops. If fewer arrive within 5 s, withTimeout
     * throws, so missing effects fail instead of hanging.
     */
    private fun <T> Flow<T>.next(count: Int): List<T> = runBlocking { withTimeout(5_000) { take(count).toList() } }

    @Test
    fun feedbackIsSentOnlyWithATypeAndTextTrimmedWithItsEpisode() {
        val episode = FeedbackContext("v1", "p1", 3, "Episode 3")
        val vm = FeedbackViewModel(episode)
        vm.state.await { it.types.size == 2 }
        vm(FeedbackAction.ContentChanged("  It stutters.  "))
        // Submit with a type not yet chosen. The empty-submissions check comes after SelectType
        // has landed, so this Submit has had its chance to run.
        vm(FeedbackAction.Submit)
        vm(FeedbackAction.SelectType(1))
        vm.state.await { it.selectedTypeId == 1 }
        assertTrue("no type, nothing sent", feedback.submitted.isEmpty())
        vm(FeedbackAction.ContactChanged(" me@myuko.test "))
        vm(FeedbackAction.Submit)
        // Exactly two effects in order: the success message, then Submitted.
        assertEquals(listOf(FeedbackEffect.ShowMessage("提交成功，感谢您的反馈"), FeedbackEffect.Submitted), vm.sideEffects.next(2))
        // Content and contact arrive trimmed, and the episode passed to the constructor is sent as
        // the context.
        assertEquals(listOf(SubmitFeedbackInput(1, "It stutters.", contact = "me@myuko.test", context = episode)), feedback.submitted)
    }

    @Test
    fun aFailedSubmitKeepsTheFormForAnotherTry() {
        // Every submit in this test fails.
        feedback.failSubmit = true
        val vm = FeedbackViewModel(null)
        vm(FeedbackAction.SelectType(2))
        vm(FeedbackAction.ContentChanged("Dark mode on the me page"))
        // Waits until the form accepts a submit, so Submit is not turned away for a missing type
        // or missing content.
        vm.state.await { it.canSubmit }
        vm(FeedbackAction.Submit)
        assertTrue(vm.sideEffects.next(1).single() is FeedbackEffect.ShowMessage)
        // After the failure, the typed content is kept and submitting is allowed again.
        val state = vm.state.await { !it.isSubmitting }
        assertEquals("Dark mode on the me page", state.content)
        assertTrue(state.canSubmit)
    }

    @Test
    fun theListAppendsTheNextPageWithoutRepeatsAndAFailedPageIsAskedAgain() {
        feedback.failPage2 = true
        val vm = FeedbackListViewModel()
        // The list loads page 1 by itself on construction; no action is sent.
        vm.state.await { !it.isLoading && it.items.size == 2 }
        vm(FeedbackListAction.LoadMore.INSTANCE)
        assertTrue(vm.sideEffects.next(1).single() is FeedbackListEffect.ShowMessage)
        // The failed page leaves what was already shown, with nothing appended.
        val kept = vm.state.await { !it.isLoadingMore }
        assertEquals(listOf("a", "b"), kept.items.map { it.id })
        feedback.failPage2 = false
        vm(FeedbackListAction.LoadMore.INSTANCE)
        // Page 2 brings b and c. b is already shown, so only c is added, and hasMore must then be
        // false.
        val state = vm.state.await { it.pageIndex == 2 }
        assertEquals(listOf("a", "b", "c"), state.items.map { it.id })
        assertEquals(false, state.hasMore)
    }

    @Test
    fun aReplyIsSentAndTheThreadReloadsWithItButABlankOneIsNotSent() {
        val vm = FeedbackDetailViewModel("f1")
        // Construction loads thread f1, which holds only r1.
        vm.state.await { !it.isLoading && it.replies.size == 1 }
        // A reply of spaces only, which must not be sent.
        vm(FeedbackDetailAction.SendReply("   "))
        vm(FeedbackDetailAction.SendReply("Episode 3"))
        // The real reply leads to ScrollToLatest.
        assertEquals(FeedbackDetailEffect.ScrollToLatest, vm.sideEffects.next(1).single())
        // The repository put r2 at the front of the thread. The reloaded state must show both
        // replies once sending is over.
        val state = vm.state.await { it.replies.size == 2 && !it.isSending }
        // Oldest first on the page, the reply last.
        assertEquals(listOf("Which episode?", "Episode 3"), state.replies.map { it.content })
    }
}
