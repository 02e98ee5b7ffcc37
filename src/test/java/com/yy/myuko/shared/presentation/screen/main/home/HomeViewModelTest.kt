/*
 * Runs HomeViewModel over the real use cases, built on repositories made with
 * java.lang.reflect.Proxy that answer by method name and count the calls the tests care about.
 * setUp puts an unconfined test dispatcher in Main and registers use cases and services in Koin;
 * tearDown stops Koin and restores Main, so each test starts from a fresh graph. Each test
 * constructs a view model, sends HomeAction values and blocks in awaitState until the state flow
 * shows the expected state, failing after 15 seconds. Mutable fields change repository answers
 * mid-test to produce failures and recoveries.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.banner.repository.BannerRepository
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.category.repository.CategoryRepository
import com.yy.myuko.shared.domain.category.usecase.GetCachedCategoriesUseCase
import com.yy.myuko.shared.domain.category.usecase.GetCategoriesUseCase
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.guide.repository.GuideRepository
import com.yy.myuko.shared.domain.guide.usecase.GetGuidesUseCase
import com.yy.myuko.shared.domain.home.CategoryImagePrewarmer
import com.yy.myuko.shared.domain.home.model.VideoModulesResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.home.usecase.GetVideoModulesUseCase
import com.yy.myuko.shared.domain.notice.NoticeRepository
import com.yy.myuko.shared.domain.notice.usecase.GetPopupNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.SelectPopupNoticesUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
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
import java.util.concurrent.atomic.AtomicInteger

/**
 * The home tab's rules through [HomeViewModel] and its state machine, with the real use cases over
 * recording repositories.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * Read by the modules proxy on whatever thread calls it; Volatile makes a write from the test
     * thread visible there.
     */
    @Volatile private var modulesFail = false
    /**
     * Counts getVideoModules calls, so a test can wait for a request issued after a given point.
     */
    private val moduleRequests = AtomicInteger()
    /**
     * Counts getTaskList calls; the quota test expects exactly two.
     */
    private val taskListRequests = AtomicInteger()
    /**
     * Replaced by a test to change what the next getTaskList returns.
     */
    @Volatile private var taskCenter = taskCenter(withVipTask = false)

    @Before
    fun setUp() {
        // Coroutines sent to Main now start at once in the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // No cached channels and one fetched channel, 10; any other method throws.
        val categories = proxy<CategoryRepository> { name ->
            when (name) {
                "getCachedCategories" -> null
                "getCategories" -> Either.Right(CategoriesResult(listOf(Category("10", "短剧"))))
                else -> error("not used: $name")
            }
        }
        // No cached modules; each fetch is counted and then either times out or returns no
        // modules, as modulesFail says.
        val home = proxy<HomeRepository> { name ->
            when (name) {
                "getCachedVideoModules" -> null
                "getVideoModules" -> {
                    moduleRequests.incrementAndGet()
                    if (modulesFail) Either.Left(DomainError.Network.Timeout) else Either.Right(VideoModulesResult(emptyList()))
                }
                else -> error("not used: $name")
            }
        }
        val banners = proxy<BannerRepository> { name ->
            when (name) {
                "getCachedBanners" -> null
                "getBanners" -> Either.Right(BannersResult(emptyList()))
                else -> error("not used: $name")
            }
        }
        // Any method other than getTaskList throws.
        val welfare = proxy<WelfareRepository> { name ->
            if (name == "getTaskList") {
                taskListRequests.incrementAndGet()
                Either.Right(taskCenter)
            } else {
                error("not used: $name")
            }
        }
        // Factories give a new use case per lookup, while the repository proxies built above are
        // shared by all of them.
        startKoin {
            modules(
                module {
                    single<DownloadNetworkMonitor> {
                        // Always online; every other monitor method returns Unit.
                        proxy { name -> if (name == "isOnline") MutableStateFlow(true) else Unit }
                    }
                    single<AuthRepository> {
                        proxy { name -> if (name == "getLoginState") MutableStateFlow(LoginState.LoggedOut) else error("not used: $name") }
                    }
                    single<PlayHistoryRepository> {
                        proxy { name ->
                            when (name) {
                                "getRecentVideoHistory" -> emptyFlow<Any>()
                                "getContinueWatchingItem" -> Either.Right(null)
                                else -> error("not used: $name")
                            }
                        }
                    }
                    // Every notice repository call fails with a timeout.
                    single<NoticeRepository> { proxy { Either.Left(DomainError.Network.Timeout) } }
                    // The selector's repository throws on any call.
                    factory { GetPopupNoticesUseCase(get(), SelectPopupNoticesUseCase(proxy { error("not used") })) }
                    factory { GetGuidesUseCase(proxy<GuideRepository> { Either.Left(DomainError.Network.Timeout) }) }
                    factory { GetCategoriesUseCase(categories) }
                    factory { GetCachedCategoriesUseCase(categories) }
                    // Category content combines banners with video modules, both from the
                    // recording repositories.
                    factory { GetCategoryContentUseCase(banners, GetVideoModulesUseCase(home)) }
                    factory { GetRecommendationsUseCase(home) }
                    factory { GetTaskListUseCase(welfare) }
                    // Prewarming does nothing.
                    single<CategoryImagePrewarmer> { proxy { Unit } }
                    single { WatchAdVipBannerDecisionCache() }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // Koin refuses a second startKoin while one is running, so each test has to stop it here.
        stopKoin()
        Dispatchers.resetMain()
    }

    /**
     * Empty backoff lists and a no-op first-response callback; the transport test builds its own
     * view model with extra arguments.
     */
    private fun homeViewModel() = HomeViewModel(
        categoriesRetryBackoffMillis = emptyList(),
        noticeRetryBackoffMillis = emptyList(),
        contentRetryBackoffMillis = emptyList(),
        onFirstContentResponse = {},
    )

    /**
     * Blocks the test thread until the state flow emits a state matching predicate and returns it;
     * a StateFlow hands its current value to first, so a state that already matches returns at
     * once, and after 15 seconds it throws with the current state in the message.
     */
    private fun HomeViewModel.awaitState(predicate: (HomeState) -> Boolean): HomeState = runBlocking {
        withTimeoutOrNull(15_000) { state.first(predicate) }
            ?: throw AssertionError("state never matched: ${state.value}")
    }

    /**
     * 99 is the recommend tab's id, which the first test shows at the head of the channel list.
     */
    private val HomeState.recommendContent: CategoryContentState? get() = categoryContents["99"]

    @Test
    fun withoutCachedChannelsTheRecommendTabLoadsAndTheFetchedChannelsFollowIt() {
        val vm = homeViewModel()
        // Two channels: the recommend tab plus the one fetched channel, since nothing is cached.
        val loaded = vm.awaitState { (it.categoriesLoadState as? CategoriesLoadState.Loaded)?.categories?.size == 2 }
        val tabs = (loaded.categoriesLoadState as CategoriesLoadState.Loaded).categories
        assertEquals(listOf("99", "10"), tabs.map { it.id })

        vm(HomeAction.Content.Load("99"))
        val content = vm.awaitState { it.recommendContent is CategoryContentState.Content.Loaded }
        assertTrue(content.isCurrentCategoryLoaded)
    }

    @Test
    fun onceTheCurrentCategoryLoadedTheIdleNeighbourIsPrefetched() {
        val vm = homeViewModel()
        vm.awaitState { (it.categoriesLoadState as? CategoriesLoadState.Loaded)?.categories?.size == 2 }
        // Before any content load, channel 10 already has an Idle entry.
        assertTrue(vm.state.value.categoryContents["10"] is CategoryContentState.Idle)

        vm(HomeAction.Content.Load("99"))
        // No load is sent for 10; it reaches Loaded only by being fetched after 99 loads.
        vm.awaitState { it.categoryContents["10"] is CategoryContentState.Content.Loaded }
    }

    @Test
    fun aFailedRefreshKeepsTheLoadedContentAndMarksItStale() {
        val vm = homeViewModel()
        vm.awaitState { it.categoriesLoadState is CategoriesLoadState.Loaded }
        vm(HomeAction.Content.Load("99"))
        val before = vm.awaitState { it.recommendContent is CategoryContentState.Content.Loaded }.recommendContent
        // Fetches from here on time out.
        modulesFail = true
        // Snapshot of the count, so the wait below needs a request made after the refresh.
        val requests = moduleRequests.get()

        vm(HomeAction.Content.Refresh("99", userPull = true))
        val after = vm.awaitState {
            // The rising count shows a new fetch ran, and refreshFailed shows the failure was
            // recorded on the Loaded state instead of replacing it.
            moduleRequests.get() > requests && (it.recommendContent as? CategoryContentState.Content.Loaded)?.refreshFailed == true
        }.recommendContent as CategoryContentState.Content.Loaded

        // The content equals what was shown before the failed refresh.
        assertEquals((before as CategoryContentState.Content.Loaded).content, after.content)
    }

    @Test
    fun aFirstLoadErrorReloadsWhenTheTransportConnectsAgain() {
        // A count the view model observes; raising it from 0 to 1 signals one reconnection.
        val transportConnects = MutableStateFlow(0L)
        // contentErrorSettleReloadMillis of 60 000 ms is longer than awaitState's 15-second limit.
        val vm = HomeViewModel(
            categoriesRetryBackoffMillis = emptyList(),
            noticeRetryBackoffMillis = emptyList(),
            contentRetryBackoffMillis = emptyList(),
            contentErrorSettleReloadMillis = 60_000,
            transportRecoveryCount = transportConnects,
            onFirstContentResponse = {},
        )
        vm.awaitState { it.categoriesLoadState is CategoriesLoadState.Loaded }
        modulesFail = true
        vm(HomeAction.Content.Load("99"))
        // The first load fails, leaving the recommend tab in Error.
        vm.awaitState { it.recommendContent is CategoryContentState.Error }

        modulesFail = false
        // Fetches succeed again, and raising the count is what brings the content to Loaded within
        // the wait.
        transportConnects.value = 1
        vm.awaitState { it.recommendContent is CategoryContentState.Content.Loaded }
    }

    @Test
    fun aQuotaResumeInsideTheReuseWindowDoesNotFetchAgainButAForcedRefreshDoes() {
        val vm = homeViewModel()
        vm.awaitState { it.categoriesLoadState is CategoriesLoadState.Loaded }
        // Marking the screen active triggers the first task list fetch, which has no VIP task, so
        // the redeem flag is false.
        vm(HomeAction.ChangeScreenActive(true))
        vm.awaitState { !it.vipRedeemAvailable }
        assertEquals(1, taskListRequests.get())

        taskCenter = taskCenter(withVipTask = true)
        // Resume comes first, inside the reuse window; only the forced refresh after it fetches.
        vm(HomeAction.ResumeVipRedeemQuota)
        vm(HomeAction.RefreshVipRedeemQuota)
        vm.awaitState { it.vipRedeemAvailable }
        // Time for a third fetch to show, had the resume gone through.
        runBlocking { delay(300) }
        // One fetch for becoming active and one for the forced refresh.
        assertEquals(2, taskListRequests.get())
    }

    /**
     * A task center with zero balances and empty labels, holding either no tasks or the single VIP
     * task.
     */
    private fun taskCenter(withVipTask: Boolean) = TaskCenterInfo(
        coinBalance = 0,
        vipStatus = 0,
        vipLabel = "",
        vipExpireTime = "",
        redeemTargetCoins = 0,
        redeemTargetLabel = "",
        tasks = if (withVipTask) listOf(vipTask()) else emptyList(),
        todaySigned = false,
        currentSignDays = 0,
        continuousSignDays = 0,
    )

    /**
     * A watch-ad task that rewards VIP hours, with a daily limit of 3 and nothing completed.
     */
    private fun vipTask() = WelfareTask(
        id = "t1", name = "看广告领会员", tag = "", type = TaskType.WatchAd, taskCode = null,
        rewardType = TaskRewardType.VipHours, rewardAmount = 1f, dailyLimit = 3, totalLimit = 0,
        icon = "", description = "", extendConfig = "", sortOrder = 0, status = 1, completedCount = 0,
        reqVipLevel = 0, createdAt = "", updatedAt = "",
    )

    private companion object {
        // Builds a JDK dynamic proxy for interface T; reified supplies T's class at run time, and
        // crossinline is required because answer runs inside the handler lambda. toString,
        // hashCode and equals get identity-based answers without reaching answer; every other call
        // returns answer of the method's name whatever its arguments, so overloads share one
        // answer.
        inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
            java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, args ->
                when (m.name) {
                    "toString" -> "proxy ${T::class.simpleName}"
                    "hashCode" -> System.identityHashCode(p)
                    "equals" -> p === args?.get(0)
                    else -> answer(m.name)
                }
            } as T
    }
}
