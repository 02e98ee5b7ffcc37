/*
 * Runs the splash as a FlowRedux state machine that starts in Loading and hands each state's entry
 * or action to a spec object built with this ViewModel. Those specs share the ViewModel's public
 * vars (ad job, correlation id, brand timing, wait cap, ad-free flag) as mutable state, so these
 * values live here and not in SplashState. The splash ad is either preloaded during the brand page
 * through startSplashAdPreload, or requested later by SplashAdWaitAction once the ad SDK reports
 * Ready.
 */
package com.yy.myuko.shared.presentation.screen.splash

import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.ad.AdBootSplashSignal
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdInitStatus
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.Splash
import com.yy.myuko.shared.domain.splash.usecase.AlreadyFirstLaunchUseCase
import com.yy.myuko.shared.domain.splash.usecase.FirstLaunchUseCase
import com.yy.myuko.shared.domain.splash.usecase.GetCachedReturningSplashUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashAdExemptionUseCase
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.app.AppLaunchSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 开屏状态机：
 *  - [SplashState.Loading]：首启 → 新用户引导；否则按开屏缓存选老用户闪屏（[SplashLoadingSpec]）。
 *  - [SplashState.Showing.Brand]：老用户闪屏停留配置时长，同时预拉开屏广告（[SplashBrandSkipSpec]），
 *    跳过见 [SplashSkipSpec]；新用户引导点「立即开启」结束（[SplashEnterSpec]）。
 *  - [SplashState.Showing.Ad]：在上限内等开屏广告结果后结束（[SplashAdWaitReducer]）。
 */
class SplashViewModel : StateMachineMviViewModel<SplashState, SplashAction, Unit>(), KoinComponent {
    val logger = logger("SplashViewModel")

    /**
     * Each dependency is resolved from Koin through inject() on first read, not when the ViewModel
     * is built.
     */
    val isFirstLaunchUseCase: FirstLaunchUseCase by inject()
    val alreadyFirstLaunchUseCase: AlreadyFirstLaunchUseCase by inject()
    val getCachedReturningSplashUseCase: GetCachedReturningSplashUseCase by inject()
    val splashAdExemption: SplashAdExemptionUseCase by inject()
    val appLaunchSession: AppLaunchSession by inject()
    val advertisingState: AdvertisingState by inject()
    internal val adOverlay: RewardedAdOverlay by inject()
    private val adBootSplashSignal: AdBootSplashSignal by inject()

    val defaultSplashConfigProvider = DefaultSplashConfigProvider()
    /**
     * Built on first use and typed as SplashState, so a spec can return it directly as the next
     * state.
     */
    val defExistingUserSplash: SplashState by lazy {
        SplashState.Showing.Brand(defaultSplashConfigProvider.existingUserSplash())
    }
    val defNewUserGuide: SplashState by lazy {
        SplashState.Showing.Brand(defaultSplashConfigProvider.newUserGuide())
    }

    /** 本次开屏广告请求的关联 id；未请求时为 null。 */
    var splashAdCorrelationId: String? = null

    /** 开屏页期间预拉的开屏广告；未启动时为 null。 */
    var splashAdJob: Deferred<Either<AdError, AdSuccess>>? = null
    /**
     * Brand entry time and length, both 0 until a spec writes them.
     */
    var brandEnteredAtMs: Long = 0L
    var brandDurationMs: Long = 0L
    /**
     * Starts at 10_000 ms (10 s) and is a var, so it can be changed before the Ad wait reads it.
     */
    var splashAdWaitCapMs: Long = 10_000L

    /** 服务端答复过免开屏广告：本次只展示开屏页。 */
    var adFreeSplash: Boolean = false

    /**
     * Loading is the first state, so SplashLoadingSpec's onEnter always runs before anything else.
     */
    override val initialize: FlowReduxStateMachineFactory<SplashState, SplashAction>.() -> Unit = {
        initializeWith { SplashState.Loading }
    }

    override val spec: FlowReduxBuilder<SplashState, SplashAction>.() -> Unit = {
        inState<SplashState.Loading> {
            // Each entry creates a new spec object around this ViewModel; the spec itself holds no
            // state.
            onEnter { SplashLoadingSpec(this@SplashViewModel).invoke(it) }
        }
        inState<SplashState.Showing.Brand> {
            // Only the existing-user splash starts the preload and timing on entry; the new-user
            // guide enters Brand without running that block. Skip and Enter are still handled for
            // both configs.
            condition({ it.config is SplashConfig.ExistingUserSplash }) {
                onEnter { SplashBrandSkipSpec(this@SplashViewModel).invoke(it) }
            }
            on<SplashAction.Skip> { action -> SplashSkipSpec(this@SplashViewModel).invoke(this, action) }
            on<SplashAction.Enter> { action -> SplashEnterSpec(this@SplashViewModel).invoke(this, action) }
            // Only logs the page turn; the state stays the same.
            onActionEffect<SplashAction.ChangePage> { action -> logger.d { "新用户引导翻到第 ${action.pageIndex} 页" } }
        }
        inState<SplashState.Showing.Ad> {
            onEnter { SplashAdWaitReducer(this@SplashViewModel).invoke(it) }
        }
    }

    /** 老用户闪屏可跳时显示「跳过」。 */
    val skipButtonVisible: StateFlow<Boolean> by lazy {
        // True only in Brand with an existing-user config whose skipEnabled is set, so both the Ad
        // state and the guide hide the button. Eagerly starts collecting on first access, and
        // false is shown until the first state arrives.
        state.map { it is SplashState.Showing.Brand && (it.config as? SplashConfig.ExistingUserSplash)?.skipEnabled == true }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    }

    /** 开始预拉开屏广告：广告页在 [SplashState.Showing.Ad] 放行后才展示。 */
    fun startSplashAdPreload(): Deferred<Either<AdError, AdSuccess>> {
        val request = AdRequest(slot = Splash)
        // The id is stored before the request starts, so logWaitCapHit can report it even while
        // the request is still pending.
        splashAdCorrelationId = request.correlationId
        // Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared.
        return viewModelScope.async { adOverlay.request(request) }
    }

    /** 开屏阶段的广告启动结算（幂等由 [AdBootSplashSignal] 负责）。 */
    fun settleAdBoot(reason: String) {
        logger.d { "settleAdBoot reason=$reason" }
        adBootSplashSignal.settle(reason)
    }

    fun markSplashAdReady(reason: String) {
        logger.d { "开屏广告就绪：$reason" }
    }

    fun logWaitCapHit(waitMs: Long, displaying: Boolean) {
        logger.w { "开屏广告等待达到上限 waitMs=$waitMs displaying=$displaying cid=$splashAdCorrelationId" }
    }

    /** 记下本次没等到广告结果：下次启动的等待上限改用短窗口。 */
    fun rememberGiveUp() {
        splashAdExemption.onNoAnswer()
    }
}

/**
 * 预拉未启动时的现场加载：等广告 SDK 初始化结束，可用则请求并放行开屏广告。
 * 返回是否发出了请求。
 */
internal class SplashAdWaitAction(
    private val model: SplashViewModel,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Any SDK status other than Ready ends here, and no request is made.
        if (SplashAdInitStatusWaiter(model).invoke(scope) != AdInitStatus.Ready) return false
        val request = AdRequest(slot = Splash)
        model.splashAdCorrelationId = request.correlationId
        // Showing is allowed for this correlation id before the request is awaited, and both calls
        // use the id just stored on the model.
        model.adOverlay.requestShow(request.correlationId)
        model.adOverlay.request(request)
        return true
    }
}
