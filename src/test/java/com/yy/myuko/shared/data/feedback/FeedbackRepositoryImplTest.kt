/*
 * Runs FeedbackRepositoryImpl end to end over a real RdicRuntime that talks to the local backend
 * started by BackendStandIn. Koin is given that backend's URL as the ktor request URL, and the
 * runtime is built with its first-screen gate always open. One test first shows that feedback
 * needs a signed-in account. It then logs in, stores the session and checks a submitted feedback
 * together with its reply. Koin and the backend are stopped after each test.
 */
package com.yy.myuko.shared.data.feedback

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.feedback.api.FeedbackApi
import com.yy.myuko.shared.domain.feedback.error.FeedbackError
import com.yy.myuko.shared.domain.feedback.model.FeedbackContext
import com.yy.myuko.shared.domain.feedback.model.FeedbackSenderType
import com.yy.myuko.shared.domain.feedback.model.ReplyFeedbackInput
import com.yy.myuko.shared.domain.feedback.model.SubmitFeedbackInput
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Submitting feedback and following it up through the app's invoker against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedbackRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance starts its own backend; tearDown stops it.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    /**
     * Initializers and this block run top to bottom, so `backend` exists before Koin is given its
     * URL. `runtime` is assigned before `session` and `repository` below read `runtime.invoker`.
     */
    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    private val session = AuthSessionManager(AuthSettings(SharedPreferencesSettings.Factory(app), createAuthTokenCommitter(app)))
    private val repository = FeedbackRepositoryImpl(FeedbackApi(runtime.invoker, session))

    @After
    fun tearDown() {
        // Koin allows only one global start, so it must be stopped before the next test's init
        // calls startKoin again.
        stopKoin()
        backend.stop()
    }

    @Test
    fun feedbackNeedsAnAccountAndCollectsReplies() = runBlocking {
        // Before login, the list call fails with UserNotLoggedIn.
        assertEquals(FeedbackError.UserNotLoggedIn, repository.getFeedbackList(1, 20).leftOrNull())

        val auth = UserAuthApi(runtime.invoker, session)
        // The server's public key is fetched first and the password is RSA-encrypted with it
        // before login.
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        val data = auth.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        // Once the tokens are saved inside withConfigSyncLock, the feedback calls below run as the
        // signed-in user.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        // The first type the server lists is used, so the test depends on that list's order.
        val type = repository.getFeedbackTypes().getOrNull()!!.first()
        // The context ties the report to a video, a play source, an episode number and an episode
        // name.
        val id = repository.submitFeedback(
            SubmitFeedbackInput(type.id, "Episode 3 stops at 1:20", context = FeedbackContext("101", "std", 3, "Episode 3")),
        ).getOrNull()!!
        // The reply's result is not checked here; the replyCount and replies assertions below
        // cover it.
        repository.replyFeedback(ReplyFeedbackInput(id, "Still happens after an update"))

        val list = repository.getFeedbackList(1, 20).getOrNull()!!
        assertEquals(listOf(id), list.items.map { it.id })
        assertEquals(1, list.items.single().replyCount)
        val replies = repository.getFeedbackReplies(id, 1, 20).getOrNull()!!
        assertEquals("Episode 3 stops at 1:20", replies.originalFeedback!!.content)
        // The reply sent from the app comes back with senderType User.
        assertEquals(FeedbackSenderType.User, replies.replies.single().senderType)
    }
}
