package standin.backend

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.engagement.api.EngagementApi
import com.yy.myuko.shared.data.favorite.api.FavoriteApi
import com.yy.myuko.shared.data.home.api.HomeApi
import com.yy.myuko.shared.data.home.api.HomeRemoteDataSource
import com.yy.myuko.shared.data.notice.api.NoticeApi
import com.yy.myuko.shared.data.notice.di.NoticeDataModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home feed, engagement and popup-notice ops of the stand-in, reached through the app's own clients. */
@RunWith(RobolectricTestRunner::class)
class BackendHomeOpsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        // Koin is started before the runtime is created, so the URL property is in place before
        // anything is built on it. A second startKoin while a context is running throws, which is
        // why tearDown must call stopKoin.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /**
     * Every step unwraps with getOrNull()!!, so a failed key fetch or login ends the test with a
     * NullPointerException rather than an assertion failure.
     */
    private suspend fun signedIn(): AuthSessionManager {
        val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
        val api = UserAuthApi(runtime.invoker, session)
        val key = api.getEncryptKey().getOrNull()!!.publicKey
        val data = api.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        session.withConfigSyncLock {
            // The save runs inside withConfigSyncLock because this method expects that lock to be
            // held already.
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        return session
    }

    @Test
    fun guessYouLikePagesThroughTheCategoryLessExcludedVideos() = runBlocking {
        val home: HomeRemoteDataSource = HomeApi(runtime.invoker)
        val first = home.getGuessYouLike("0", listOf("103"), 1, 2, null).getOrNull()!!
        assertTrue(first.hasMore)
        val second = home.getGuessYouLike("0", listOf("103"), 1, 2, first.nextPageKey).getOrNull()!!
        assertEquals(2, second.page)
        // This call asks for page 3 by number with a null key. Page 3 holds only the fifth id, so
        // hasMore is false, and paging by page number is covered alongside the key.
        val third = home.getGuessYouLike("0", listOf("103"), 3, 2, null).getOrNull()!!
        assertFalse(third.hasMore)
        val ids = (first.list + second.list + third.list).map { it.id }
        // The ids are sorted because order across pages is not asserted. Matching exactly five ids
        // shows that no page repeats an item and that "103" never appears.
        assertEquals(listOf("101", "102", "104", "105", "106"), ids.sorted())

        // With no exclusions and a page size of 10, category "1" returns only 101 and 102 in one
        // page.
        val romance = home.getGuessYouLike("1", emptyList(), 1, 10, null).getOrNull()!!
        assertEquals(setOf("101", "102"), romance.list.map { it.id }.toSet())
    }

    @Test
    fun engagementCountsAndPopupReadFollowTheUsersActions() = runBlocking {
        val session = signedIn()
        // The modules are loaded only after sign-in, because the session single must be the
        // signed-in one when Koin builds NoticeApi.
        loadKoinModules(listOf(module { single<SemanticInvoker> { runtime.invoker }; single { session } }, NoticeDataModule))
        val notices = KoinPlatform.getKoin().get<NoticeApi>()
        val before = notices.fetchPopupNotices().getOrNull()!!
        // A fresh user's first fetch reports firstOpen with every notice unread.
        assertTrue(before.firstOpen && before.notices.none { it.read })
        // "nope" matches no notice, yet the call still reports success. The next fetch shows the
        // unknown id is ignored: only n2 is marked read.
        assertTrue(notices.markPopupNoticesRead(listOf("n2", "nope")).getOrNull()!!.success)
        val after = notices.fetchPopupNotices().getOrNull()!!
        assertEquals(listOf("n2"), after.notices.filter { it.read }.map { it.id })
        assertFalse(after.firstOpen)

        val engagement = EngagementApi(runtime.invoker, session)
        // single() asserts that exactly one count item comes back for 105. It is kept as the
        // baseline for the change below.
        val start = engagement.getCounts(listOf("105")).getOrNull()!!.items.single()
        FavoriteApi(runtime.invoker, session).favorite("105", 1)
        // Unknown id 999 is left out of the items rather than returned with zero counts.
        val counts = engagement.getCounts(listOf("105", "999")).getOrNull()!!.items
        assertEquals(listOf("105"), counts.map { it.videoId })
        // One favourite from the signed-in user raises 105's favourite count by exactly one.
        assertEquals(start.favoriteCount + 1, counts.single().favoriteCount)
    }
}
