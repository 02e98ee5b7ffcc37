/*
 * Drives MeViewModel through a login and a logout by pushing values into a shared login flow and
 * then draining the Robolectric main looper, checking the tab state after each. Before each test,
 * Koin is started with real use cases built over in-memory repository objects. Each of those
 * objects delegates to a reflection proxy that throws for any member not overridden, so any call
 * the me tab is not expected to make fails the test at once. The favorites object serves the
 * mutable favoritePages pair, which the second test replaces before it builds the view model. The
 * profile flow is written by getUserProfile and nulled by clearUserProfile, so the logout
 * assertions can see whether the view model cleared it.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import android.os.Looper
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.UserStatus
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ResolveFavoriteEntryUseCase
import com.yy.myuko.shared.domain.notification.NotificationRepository
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.usecase.GetUnreadCountUseCase
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.usecase.FetchCloudHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetCurrentUserDeleteTombstoneVideoIdsUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetLocalVideoHistoriesUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetMergedPlayHistoryPageUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetRecentVideoHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.ObserveCurrentUserDeleteTombstoneVideoIdsUseCase
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The me tab's rules: identity per session, the favorites preview and its count, the unread badge. */
@RunWith(RobolectricTestRunner::class)
class MeViewModelTest {
    /**
     * Read by the view model through auth.loginState. It starts LoggedOut, and each test sets it
     * only after constructing the model, so the model must react to a change rather than read its
     * initial value.
     */
    private val login = MutableStateFlow<LoginState>(LoginState.LoggedOut)
    /**
     * Backs both userProfile and cachedProfileOf. Null means no profile is held.
     */
    private val profile = MutableStateFlow<UserProfile?>(null)
    /**
     * The first part is every item the list can return and the second is the page info. Three
     * items with total 40 and one page lets the first test show that a single page is counted by
     * its items (3), not by the total (40).
     */
    private var favoritePages = listOf(fav("101"), fav("102"), fav("103")) to PageInfo(total = 40, pages = 1)

    /**
     * The user status is fixed, and the first test expects needBindEmail to be true from it.
     */
    private val auth = object : AuthRepository by unused() {
        override val loginState get() = login
        override suspend fun getUserStatus(): Either<DomainError, UserStatus> = UserStatus(true, false).right()
    }
    private val profiles = object : ProfileRepository by unused() {
        override val userProfile get() = profile
        // Fetching also writes the result into the shared profile flow, so userProfile and
        // cachedProfileOf report it afterwards.
        override suspend fun getUserProfile(): Either<ProfileError, UserProfile> =
            UserProfile(id = "10001", name = "Demo Viewer").also { profile.value = it }.right()
        // Ignores userId and returns whatever the flow holds.
        override fun cachedProfileOf(userId: String?): UserProfile? = profile.value
        // The only place the flow returns to null after a login, which the last assertion of the
        // first test relies on.
        override fun clearUserProfile() { profile.value = null }
    }
    private val favorites = object : FavoriteRepository by unused() {
        override suspend fun getFavoriteList(category: Int, page: Int, pageSize: Int): Either<FavoriteError, FavoriteListResult> =
            FavoriteListResult(favoritePages.first.take(pageSize), favoritePages.second).right()
        // No cached first page, so the view model cannot show a cached preview; the "and cache"
        // variant simply serves page 1.
        override suspend fun getCachedFavoriteListFirstPage(category: Int, pageSize: Int): FavoriteListResult? = null
        override suspend fun getFavoriteListFirstPageAndCache(category: Int, pageSize: Int) = getFavoriteList(category, 1, pageSize)
    }
    // The records tabs stay off here, so neither history use case reaches the repository.
    private val history = unused<PlayHistoryRepository>()
    /**
     * Only the "like" session has a count (2); every other session fails with UserNotLoggedIn. The
     * expected count of 2 therefore holds whether other sessions are asked and fail or are not
     * asked at all.
     */
    private val notifications = object : NotificationRepository by unused() {
        override suspend fun getUnreadCount(session: String): Either<NotificationError, Int> =
            if (session == "like") 2.right() else NotificationError.UserNotLoggedIn.left()
    }

    @Before
    fun setUp() {
        // MeViewModel() takes no arguments, and these tests rely on it resolving its collaborators
        // from this global context.
        startKoin {
            modules(module {
                single<AuthRepository> { auth }
                single<ProfileRepository> { profiles }
                single { GetUserProfileUseCase(profiles) }
                single { GetUserStatusUseCase(auth) }
                single { GetFavoriteListUseCase(favorites, auth, null) }
                // Builds its own GetUserStatusUseCase rather than sharing the single above, but
                // both sit over the same auth object.
                single { BindEmailOverlay(ObserveLoginStateUseCase(auth), GetUserStatusUseCase(auth)) }
                // Every history use case here is built over the throwing history proxy and a
                // throwing NetworkReachability. Constructing them calls nothing; any real call
                // would fail the test.
                single {
                    GetMergedPlayHistoryPageUseCase(
                        GetLocalVideoHistoriesUseCase(history), GetRecentVideoHistoryUseCase(history),
                        FetchCloudHistoryUseCase(history), GetCurrentUserDeleteTombstoneVideoIdsUseCase(history),
                        ObserveCurrentUserDeleteTombstoneVideoIdsUseCase(history, auth), auth, unused<NetworkReachability>(),
                    )
                }
                single { ResolveFavoriteEntryUseCase(history) }
                single { GetUnreadCountUseCase(notifications) }
                single<AppUiConfigRepository> { object : AppUiConfigRepository { override suspend fun resolveFallbackCoverImageUrl(): String = "" } }
            })
        }
    }

    /**
     * Stopping the global context is required, because the next test's startKoin throws if a
     * context is already running.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Runs every task due on the main looper, so work started on the main thread by a login change
     * finishes before the state is read. Without it, the assertions would see the earlier state.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aSessionFillsTheTabAndLogoutEmptiesIt() {
        val model = MeViewModel()
        login.value = LoginState.LoggedIn("10001")
        settle()
        val shown = model.state.value
        assertEquals("Demo Viewer", shown.userName)
        // One page, so the count is the items listed and not the page total.
        assertEquals(listOf("101", "102", "103"), shown.recentFavorites.map { it.targetId })
        assertEquals(MeSectionLoad.Loaded, shown.favoritesLoad)
        assertEquals(3, shown.favoritesTotal)
        assertTrue(shown.needBindEmail)
        assertEquals(2, shown.unreadMessageCount)

        // On logout the test expects every session field to reset: an empty name, no favorites, a
        // null total, zero unread and a cleared repository profile.
        login.value = LoginState.LoggedOut
        settle()
        val out = model.state.value
        assertEquals("", out.userName)
        assertTrue(out.recentFavorites.isEmpty())
        assertNull(out.favoritesTotal)
        assertEquals(0, out.unreadMessageCount)
        assertNull(profile.value)
    }

    @Test
    fun severalFavoritePagesCountThePageTotal() {
        // Replaced before the view model exists. One item over four pages must report 40, the page
        // total, unlike the single-page case, which counts its items.
        favoritePages = listOf(fav("101")) to PageInfo(total = 40, pages = 4)
        val model = MeViewModel()
        login.value = LoginState.LoggedIn("10001")
        settle()
        assertEquals(40, model.state.value.favoritesTotal)
    }

    /**
     * The id is prefixed with "f" while targetId stays bare, and the assertions compare targetIds.
     */
    private fun fav(id: String) = FavoriteItem(id = "f$id", targetId = id)

    private companion object {
        // Builds a JDK dynamic proxy for the interface T. Every call on it, including toString,
        // equals and hashCode, throws IllegalStateException naming the method.
        // Proxy.newProxyInstance only accepts interfaces, and the function is reified so
        // T::class.java is available.
        inline fun <reified T : Any> unused(): T =
            java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
                error("${m.name} is not used by the me tab")
            } as T
    }
}
