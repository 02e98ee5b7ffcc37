/*
 * Exercises WelfareViewModel against the real welfare use cases over a proxied WelfareRepository,
 * whose answers are computed from this class's mutable fields. Because repository calls such as
 * signIn and makeupSignIn flip those fields, later calendar and double-status reads reflect the
 * earlier actions. Auth and membership are proxies that serve one method each, and the prompt
 * store suppresses automatic prompts. Tests that need rewarded ads first load an
 * AdTaskRewardRunner into Koin; it is built from the ad classes over a preload port that never
 * reports ready. Every test drives the view model by invoking it with actions and then polls its
 * state with awaitState, which pumps the main looper.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import android.os.Looper
import androidx.activity.ComponentActivity
import arrow.core.Either
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatusResult
import com.yy.myuko.shared.presentation.ad.AdHostOrientationLock
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.PreparedRewardAdOverlay
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.ad.StuckAdOverlayGuard
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.welfare.SignInPromptStore
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInDoubleStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInRewardPreviewUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWatchDurationStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfarePageSnapshotUseCase
import com.yy.myuko.shared.domain.welfare.usecase.MakeupSignInUseCase
import com.yy.myuko.shared.domain.welfare.usecase.ReportShareUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SignInUseCase
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.LocalDate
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

/** The welfare page's sign-in through WelfareViewModel and the real welfare use cases. */
@RunWith(RobolectricTestRunner::class)
class WelfareViewModelSignInTest {
    /**
     * This counts every signIn call the repository receives, and it is atomic because the calls
     * may come from coroutine threads.
     */
    private val signIns = AtomicInteger()
    @Volatile private var signedToday = false
    @Volatile private var madeUp = false
    /**
     * Each pair holds the first two makeupSignIn arguments, exactly as the view model passed them.
     */
    private val makeups = mutableListOf<Pair<Int, String>>()

    /** Day 2 missed (and open to make up) until [madeUp]. */
    @Volatile private var missedDayTwo = false

    /** A seven-day ladder with today on day 3; days 1 and 2 signed, unless day 2 was missed. */
    private fun calendar(): SignInCalendar {
        // Day 2 stays open only while it is missed and not yet made up. The streak is 0 in that
        // case and 2 otherwise, plus 1 once today is signed. For example, a missed and unmade day
        // gives 0, a made-up day gives 2, and a sign-in with no miss gives 3.
        val dayTwoOpen = missedDayTwo && !madeUp
        val streak = (if (dayTwoOpen) 0 else 2) + if (signedToday) 1 else 0
        return SignInCalendar(
            todaySigned = signedToday,
            continuousSignDays = streak,
            signedDates = emptyList(),
            nextReward = 30,
            totalSignedThisMonth = streak,
            days = (1..7).map {
                // && binds tighter than ||, so a day counts as signed when it is day 1 or 2 (and
                // not the open day 2), or when it is day 3 after a sign-in. Coins are day × 10, so
                // today's 30 matches nextReward.
                SignInDayInfo(it, it * 10, signed = it < 3 && !(it == 2 && dayTwoOpen) || (it == 3 && signedToday), isToday = it == 3, isMakeup = it == 2 && dayTwoOpen)
            },
            pendingBreak = dayTwoOpen,
            makeupTargetDay = 2.takeIf { dayTwoOpen },
        )
    }

    /**
     * Method names pick the reply. Only makeupSignIn reads its arguments, and any method not
     * listed answers with an error naming it, so an unexpected call shows up in the state rather
     * than hanging.
     */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelfareRepository::class.java)) { _, m, args ->
        when (m.name) {
            "getTaskList" -> Either.Right(TaskCenterInfo(100L, 0, "", "", 0L, "", emptyList(), signedToday, 2, 2))
            "getSignInRewardPreview" -> Either.Right(calendar())
            "signIn" -> {
                signIns.incrementAndGet()
                signedToday = true
                // The reward of 30 and the streak of 3 are what oneSignInABusinessDay expects to
                // see on the page straight after the sign-in.
                Either.Right(SignInResult(true, "signed in", rewardAmount = 30L, newSignDays = 3))
            }
            "makeupSignIn" -> {
                makeups += (args[0] as Int) to (args[1] as String)
                madeUp = true
                // newSignDays is 2, which agrees with the calendar's streak once day 2 is made up
                // and today is unsigned.
                Either.Right(MakeupResult(true, "made up", rewardAmount = 20L, newSignDays = 2))
            }
            "getSignInDoubleStatus" ->
                if (signedToday) Either.Right(SignInDoubleStatusResult(SignInDoubleStatus.Claimable, "2026-12-16", AdTaskCode.DailySignDouble, 30L))
                else Either.Left(WelfareError.NetworkFailed("not signed"))
            "getWelfarePageSnapshot" -> null
            else -> Either.Left(WelfareError.NetworkFailed("not served: ${m.name}"))
        }
    } as WelfareRepository

    /**
     * Always logged in as "u1". Any other auth method throws, so an unexpected dependency fails
     * loudly.
     */
    private val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        if (m.name == "getLoginState") MutableStateFlow<LoginState>(LoginState.LoggedIn("u1")) else error("not used: ${m.name}")
    } as AuthRepository

    /**
     * The membership catalog is always null, and any other method throws.
     */
    private val membership = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MembershipRepository::class.java)) { _, m, _ ->
        if (m.name == "getCatalog") MutableStateFlow<MembershipCatalog?>(null) else error("not used: ${m.name}")
    } as MembershipRepository

    /**
     * With no automatic prompt claimed and the double-reward prompt already marked seen, dialogs
     * open only when a test asks for them.
     */
    private val promptStore = object : SignInPromptStore {
        override fun claimAutoPrompt(ownerKey: String, date: kotlinx.datetime.LocalDate) = false
        override fun hasSeenSignInDoublePrompt() = true
        override fun setHasSeenSignInDoublePrompt(seen: Boolean) = Unit
    }

    @Before
    fun setUp() {
        // The use cases are built directly over the proxy, while the view model resolves these and
        // the auth, membership and prompt singles from Koin.
        startKoin {
            modules(
                module {
                    single { auth }
                    single { membership }
                    single<SignInPromptStore> { promptStore }
                    single { LoginOverlay() }
                    factory { GetTaskListUseCase(repository) }
                    factory { GetSignInRewardPreviewUseCase(repository) }
                    factory { GetSignInDoubleStatusUseCase(repository) }
                    factory { GetVipCenterInfoUseCase(repository) }
                    factory { GetVipPlansUseCase(repository) }
                    factory { GetWatchDurationStatusUseCase(repository) }
                    factory { GetWelfarePageSnapshotUseCase(repository) }
                    factory { SignInUseCase(repository) }
                    factory { MakeupSignInUseCase(repository) }
                    factory { CompleteTaskUseCase(repository) }
                    factory { ReportShareUseCase(repository) }
                },
            )
        }
    }

    @After
    fun tearDown() = stopKoin().let { }

    /** The app's reward runner over the ad SDK stand-in (supported, never fills). */
    private fun rewardRunner(): AdTaskRewardRunner {
        // The ad client needs a live activity, and this one is set up through Robolectric.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adClient = AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none)
        val repo = FakeAdRepository()
        val state = AdvertisingState()
        // Nothing is ever preloaded or ready, so no ad can actually fill.
        val port = object : AdPreloadPort {
            override fun preload(placementIds: Set<String>) = Unit
            override fun isReady(placementId: String): Boolean = false
        }
        val preload = AdPreloadCoordinator(port) { null }
        val readyGate = AdSdkReadyGate(state, FacadeAdClientInitializer(adClient, preload))
        val rewardBus = AdRewardBus(repo)
        // The device repository serves only getDeviceId, and any other call throws.
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceRepository::class.java)) { _, m, _ ->
            if (m.name == "getDeviceId") "dev-1" else error("not used: ${m.name}")
        } as DeviceRepository
        val useCase = AdSessionUseCase(
            repo = repo,
            state = state,
            rewardBus = rewardBus,
            sdkReadyGate = readyGate,
            auth = auth,
            deviceRepo = device,
            loginOverlay = LoginOverlay(),
            preload = preload,
            throttle = AdLocalThrottle(),
            isNetworkOnline = { true },
        )
        val report = ReportAdSdkEventUseCase(repo)
        // The overlays get no-op callbacks and Noop stuck and orientation guards, so no UI side
        // effects run while showing an ad.
        return AdTaskRewardRunner(
            RewardedAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop, AdHostOrientationLock.Noop),
            ObserveAdRewardUseCase(rewardBus),
            CompleteTaskUseCase(repository),
            readyGate,
            PreparedRewardSessionUseCase(useCase),
            PreparedRewardAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop),
        )
    }

    /** Runs the main looper until the state matches, for at most ten seconds. */
    private fun WelfareViewModel.awaitState(predicate: (WelfareState) -> Boolean): WelfareState {
        // Each pass runs the main looper's pending tasks, checks the state, then sleeps 20 ms so
        // work on other threads can progress. The first matching state is returned.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            state.value.takeIf(predicate)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("state never matched: ${state.value}")
    }

    @Test
    fun oneSignInABusinessDay() {
        // The business date is fixed at 2026-12-16, the same date the proxy's double-status reply
        // carries.
        val vm = WelfareViewModel(businessDateProvider = { LocalDate(2026, 12, 16) })
        vm.awaitState { it.calendar != null && !it.isLoading }

        // The view model is invoked directly with actions.
        vm(WelfareAction.SignIn)
        val signed = vm.awaitState { it.todaySigned && !it.isSigningIn }
        // The sign-in's reward and streak are on the page at once.
        assertEquals(30L, signed.confirmedSignInRewardAmount)
        assertEquals(3, signed.continuousSignDays)
        assertTrue(signed.isSignInResultVisible)

        // A second tap on the same business day sends no second sign-in.
        vm(WelfareAction.SignIn)
        // Both sign-in paths are tried again on the same business day after today is already
        // signed.
        vm(WelfareAction.SignInFromPage)
        vm.awaitState { !it.isSigningIn && !it.isLoading }
        // Extra pumping gives any stray second sign-in time to reach the repository before the
        // counter is checked.
        repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, signIns.get())
    }

    @Test
    fun aMissedDayIsMadeUpOneDayBack() {
        // The flag is set before the view model exists, so the very first calendar already offers
        // day 2 as the makeup target.
        missedDayTwo = true
        val runner = rewardRunner()
        // The reward runner is added to the running Koin context before the view model is built.
        org.koin.core.context.loadKoinModules(module { single { runner } })
        val vm = WelfareViewModel(businessDateProvider = { LocalDate(2026, 12, 16) })
        // The wait also needs isRewardedAdAvailable, because the makeup flow is started only once
        // the page reports rewarded ads as available.
        vm.awaitState { it.calendar?.makeupTargetDay == 2 && !it.isLoading && it.isRewardedAdAvailable }

        vm(WelfareAction.SelectSignInCellFromPage(2))
        assertEquals(2, vm.awaitState { it.isSignInMakeupDialogVisible }.selectedMakeupTargetDay)
        vm(WelfareAction.ConfirmSignInMakeup)
        // days[1] is day 2, and it reads signed only after the proxy has set madeUp and the
        // calendar has been reloaded.
        val madeUpState = vm.awaitState { !it.isSignInMakeupLoading && !it.isSignInMakeupDialogVisible && it.calendar?.days?.get(1)?.signed == true }

        // Day 2 is one day back from today's day 3, the 15th of the 16th.
        assertEquals(listOf(1 to "2026-12-15"), makeups)
        assertEquals(null, madeUpState.selectedSignInDay)
        // With day 2 made up and today unsigned, calendar() gives a streak of 2 + 0.
        assertEquals(2, madeUpState.continuousSignDays)
    }

    @Test
    fun aCachePurgeWhileHiddenReloadsWhenThePageShows() {
        val runner = rewardRunner()
        org.koin.core.context.loadKoinModules(module { single { runner } })
        // replay = 1 keeps the last purge key, so a collector that subscribes later still receives
        // it.
        val purges = MutableSharedFlow<String>(replay = 1)
        val vm = WelfareViewModel(businessDateProvider = { LocalDate(2026, 12, 16) }, cachePurges = purges)
        vm.awaitState { it.calendar != null && !it.isLoading && !it.isCalendarLoading }

        // Signed on another device; the welfare cache is purged while the page is hidden.
        signedToday = true
        purges.tryEmit("welfare_page")
        repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // While the page is hidden, the purge must not reload it, so todaySigned stays false even
        // though the repository now reports a sign-in.
        assertTrue(!vm.state.value.todaySigned)

        // Shown again: the purge missed while hidden reloads the page.
        vm(WelfareAction.ChangeAppForeground(true))
        vm(WelfareAction.ChangeScreenActive(true))
        vm.awaitState { it.todaySigned }
    }

    @Test
    fun aDialogSignInOffersTheDoubleRewardForAVideo() {
        val runner = rewardRunner()
        org.koin.core.context.loadKoinModules(module { single { runner } })
        val vm = WelfareViewModel(businessDateProvider = { LocalDate(2026, 12, 16) })
        vm.awaitState { it.calendar != null && !it.isLoading && it.isRewardedAdAvailable }
        // The dialog is opened first, so the sign-in that follows counts as a dialog sign-in.
        vm(WelfareAction.ShowSignInDialog)
        vm.awaitState { it.isSignInDialogVisible && !it.isCalendarLoading }

        // A sign-in from the dialog offers the double reward for a video instead of the result.
        vm(WelfareAction.SignIn)
        val offered = vm.awaitState { it.todaySigned && it.isSignInDoubleDialogVisible && it.signInDoubleStatus != null }
        assertEquals(SignInDoubleStatus.Claimable, offered.signInDoubleStatus)
        // The Claimable status and the amount of 30 are exactly what the proxy's
        // getSignInDoubleStatus returns once signedToday is true.
        assertEquals(30L, offered.signInDoubleRewardAmount)

        // Nothing is doubled before the video: today's coins stand as signed.
        assertEquals(null, offered.calendar?.doubleCoin)
        assertTrue(!offered.isSignInResultVisible)
    }
}
