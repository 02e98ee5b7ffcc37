package standin.backend

import arrow.core.Either
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.AuthSessionApiData
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.cardredeem.api.CardRedeemApi
import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError
import com.yy.myuko.shared.data.comment.api.CommentApi
import com.yy.myuko.shared.data.comment.model.CommentListRequest
import com.yy.myuko.shared.data.comment.model.CreateCommentRequest
import com.yy.myuko.shared.data.crash.api.CrashReportApi
import com.yy.myuko.shared.data.crash.model.CrashReportRequest
import com.yy.myuko.shared.data.favorite.FavoriteRepositoryImpl
import com.yy.myuko.shared.data.favorite.api.FavoriteApi
import com.yy.myuko.shared.data.notification.api.NotificationApi
import com.yy.myuko.shared.data.notification.model.MarkReadRequest
import com.yy.myuko.shared.data.notification.model.MessagesRequest
import com.yy.myuko.shared.data.notification.model.NoticePayloadApi
import com.yy.myuko.shared.data.notification.model.UnreadCountRequest
import com.yy.myuko.shared.data.search.SearchRepositoryImpl
import com.yy.myuko.shared.data.search.api.SearchApi
import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The backend stand-in answering the app's own APIs and repositories, reached the way the app
 * reaches it: RdicRuntime's invoker and transport worker, pointed at it by `ktor.client.request.url`.
 */
@RunWith(RobolectricTestRunner::class)
class BackendStandInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    /**
     * A getter, so every client reads runtime.invoker at the moment it is built.
     */
    private val invoker get() = runtime.invoker

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /** Signs in through the app's account API and keeps the session as the app does. */
    private suspend fun signIn(email: String, password: String): Pair<AuthSessionManager, Either<DomainError, AuthSessionApiData>> {
        val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
        val api = UserAuthApi(invoker, session)
        val key = api.getEncryptKey().getOrNull()!!.publicKey
        // The reply stays an Either and is returned whole, so callers can inspect a Left.
        val reply = api.login(LoginApiRequest(email, key.rsaEncryptToBase64(password)))
        // Tokens are stored only on success. After a refused login the session keeps whatever the
        // shared settings store already holds.
        reply.getOrNull()?.let { data ->
            session.withConfigSyncLock {
                session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
            }
        }
        return session to reply
    }

    @Test
    fun searchFindsByKeywordAndPages() = runBlocking {
        // Each repository gets a RawResponseCache under its own name in the shared settings
        // factory.
        val repository = SearchRepositoryImpl(SearchApi(invoker), RawResponseCache(factory, "standInSearch"))
        // "moonlit" matches two videos, so a page size of 1 gives total 2 and pages 2 (2 / 1).
        val first = repository.searchVideos("moonlit", 1, 1, "", "").getOrNull()!!
        assertEquals(2, first.pageInfo?.total)
        assertEquals(2, first.pageInfo?.pages)
        val second = repository.searchVideos("moonlit", 2, 1, "", "").getOrNull()!!
        // Together, pages 1 and 2 hold both matches, 101 and 102, with no overlap.
        assertEquals(setOf(101L, 102L), (first.videos + second.videos).map { it.id }.toSet())
        // A keyword with no matches succeeds with an empty list rather than failing.
        assertTrue(repository.searchVideos("no such drama", 1, 10, "", "").getOrNull()!!.videos.isEmpty())
    }

    @Test
    fun loginRefusesAWrongPasswordAndAnUnknownToken() = runBlocking {
        // A wrong password comes back as a Left DomainError.Network.Http carrying code 401, with
        // fromServer set.
        val refused = signIn("demo@myuko.test", "Wrong1234").second.leftOrNull()
        assertTrue(refused is DomainError.Network.Http && refused.code == 401 && refused.fromServer)
        assertEquals("10001", signIn("demo@myuko.test", "Demo1234").second.getOrNull()!!.user.id)

        // A FavoriteApi built with a null session yields DomainError.Network.Unauthorized for the
        // list call.
        val guest = FavoriteApi(invoker, null)
        assertEquals(DomainError.Network.Unauthorized, guest.getFavoriteList(1).leftOrNull())
    }

    @Test
    fun aFavouriteToggleReadsBackChangedForItsUserOnly() = runBlocking {
        val (demo, _) = signIn("demo@myuko.test", "Demo1234")
        // The trailing lambda gives the cache an owner key taken from the demo session's current
        // login state.
        val repository = FavoriteRepositoryImpl(FavoriteApi(invoker, demo), RawResponseCache(factory, "standInFav")) {
            RawResponseCache.ownerKeyOf(demo.loginState.value)
        }
        assertTrue(repository.favorite("103", 1).getOrNull()!!.isFavorited)
        repository.favorite("101", 1)
        // The list must come back in the order 101, 103, since assertEquals compares lists by
        // position.
        assertEquals(listOf("101", "103"), repository.getFavoriteList(1, 1, 10).getOrNull()!!.items.map { it.targetId })
        repository.unfavorite("101")
        // After unfavorite, the status map reports 101 as false while 103 stays true.
        assertEquals(mapOf("101" to false, "103" to true), repository.getFavoriteStatus(listOf("101", "103"), 1).getOrNull())

        val (second, _) = signIn("second@example.com", "Second123")
        val other = FavoriteRepositoryImpl(FavoriteApi(invoker, second), RawResponseCache(factory, "standInFav2")) {
            RawResponseCache.ownerKeyOf(second.loginState.value)
        }
        // Favourites are kept per user: the second user's list is empty even though demo has
        // favourited 103.
        assertTrue(other.getFavoriteList(1, 1, 10).getOrNull()!!.items.isEmpty())
    }

    @Test
    fun aCrashReportIsAcceptedOnceAndKeptForItsDevice() = runBlocking {
        val api = CrashReportApi(invoker, null)
        val report = CrashReportRequest("crash-1", 1_767_225_600_000, "java.lang.IllegalStateException", "at a.b(c.kt:1)", deviceModel = "Pixel 8")
        val first = api.report(report).getOrNull()!!
        assertTrue(first.accepted)
        // Sending the identical report twice returns the same reportId.
        assertEquals(first.reportId, api.report(report).getOrNull()!!.reportId)
        assertEquals(listOf("crash-1"), backend.crashReports("Pixel 8"))
    }

    @Test
    fun aReplyToACommentReachesItsAuthorsReplyMessages() = runBlocking {
        // The sessions share one settings store, so each user signs in when it is their turn.
        val mine = CommentApi(invoker, signIn("demo@myuko.test", "Demo1234").first).createComment(CreateCommentRequest("101", 1, "Great start")).getOrNull()!!
        // The second user signs in only after demo's comment exists. The shared store then holds
        // the second user's session.
        val second = signIn("second@example.com", "Second123").first
        // quoteId = mine.id makes this comment a reply to demo's comment.
        CommentApi(invoker, second).createComment(CreateCommentRequest("101", 1, "Agreed", quoteId = mine.id)).getOrNull()!!
        // The replier gets no reply message: the notice goes to the author of the quoted comment.
        assertTrue(NotificationApi(invoker, second).getMessages(MessagesRequest("reply", 1, 20)).getOrNull()!!.messages!!.isEmpty())
        // An anonymous listing returns one top-level comment. The reply is counted in its
        // replyCount of 1 rather than listed beside it.
        val listed = CommentApi(invoker, null).getComments(CommentListRequest("101", 1, 20, 1, 2)).getOrNull()!!.comments.single()
        assertEquals(listOf("Great start", "Demo Viewer", "1"), listOf(listed.content, listed.nickname, listed.replyCount.toString()))

        // Demo signs in again because the shared store now holds the second user's tokens.
        val messages = NotificationApi(invoker, signIn("demo@myuko.test", "Demo1234").first)
        val reply = messages.getMessages(MessagesRequest("reply", 1, 20)).getOrNull()!!.messages!!.single()
        val payload = reply.payload as NoticePayloadApi.Reply
        assertEquals(listOf("Second Viewer", "Agreed", "Great start"), listOf(payload.actors.single().name, payload.replyComment?.text, payload.myComment.text))
        // Demo has one unread reply, and markRead takes the count to 0.
        assertEquals(1, messages.getUnreadCount(UnreadCountRequest("reply")).getOrNull()!!.count)
        messages.markRead(MarkReadRequest("reply"))
        assertEquals(0, messages.getUnreadCount(UnreadCountRequest("reply")).getOrNull()!!.count)
    }

    @Test
    fun aCardRedeemsOnceAndWrongTriesAreRateLimited() = runBlocking {
        val (demo, _) = signIn("demo@myuko.test", "Demo1234")
        val redeem = CardRedeemUseCase(CardRedeemApi(invoker, demo))
        // The first redemption of the coin card grants 200 coins.
        assertEquals(200, redeem("CARD-COIN-0002", "").getOrNull()!!.data.coins)
        // Redeeming the same code again is refused with a ServerError.
        assertEquals(40091, (redeem("CARD-COIN-0002", "").leftOrNull() as CardRedeemError.ServerError).code)
        // Four wrong queries on the VIP card each fail with a ServerError. A fifth attempt on that
        // card, made through the redeem call, is then refused with RateLimitError.
        repeat(4) { assertTrue(redeem.queryInfo("CARD-VIP7-0001", "sun").leftOrNull() is CardRedeemError.ServerError) }
        assertTrue(redeem("CARD-VIP7-0001", "moon").leftOrNull() is CardRedeemError.RateLimitError)
    }
}
