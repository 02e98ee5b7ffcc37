package com.yy.myuko.shared.presentation.ad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdRewardEvent
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.TaskReward
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.auth.AccessTokenRenewer
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs reward-ad tasks: [run] shows the task reward ad for a task code and gives the steps of the
 * task as [AdTaskOutcome]s. A session prepared ahead by [preload] (signature and render config
 * fetched before the click) is shown when it is still valid; otherwise the ad runs live through
 * [adOverlay]. The session itself (gates, signature, SDK render, claim) is the overlay's
 * [com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase]; this class turns its result into the
 * task's outcome: pending rewards are followed on the reward bus, watched-only records complete
 * the task, and the codes that report their nonce themselves get it back.
 */
class AdTaskRewardRunner internal constructor(
    internal val adOverlay: RewardedAdOverlay,
    private val observeAdReward: ObserveAdRewardUseCase,
    private val completeTask: CompleteTaskUseCase,
    private val sdkReadyGate: AdSdkReadyGate,
    private val preparedRewardSession: PreparedRewardSessionUseCase,
    private val preparedOverlay: PreparedRewardAdOverlay,
    private val windowOrientationObserved: StateFlow<AdOrientation?>? = null,
    private val appVisible: StateFlow<Boolean>? = null,
    private val accessTokenRenewer: AccessTokenRenewer? = null,
    private val networkOnline: StateFlow<Boolean>? = null,
    private val backoffEnabled: () -> Boolean = { true },
    private val refreshBackoffConfig: (suspend () -> Unit)? = null,
) {
    internal val log: Logger = logger("AdTaskReward")
    internal val preloadLog: Logger = logger("RewardAdPreload")

    /** Why a prepared session was dropped. */
    internal enum class PreparedInvalidationReason { Expired, Consumed, Orientation, Failed }

    /** A prepared session whose ad handle is held by the prepared overlay. */
    internal class PreparedPending(
        val session: PreparedRewardSession,
        val handle: PreparedRewardAdOverlay.Handle,
        val jobs: List<Job>,
    )

    /** A preload in flight: [ready] completes with its prepared session. */
    internal class PreparedLoading(val ready: CompletableDeferred<PreparedPending>)

    internal val preparedLock = Any()
    internal var preparedGeneration: Long = 0L
    internal var preparedPaused: Boolean = false
    internal var taskRunInFlight: Boolean = false
    internal var preloadCooldown: Boolean = false
    internal var preloadCooldownToken: Long? = null
    internal val retryBudget = PreloadRetryBudget()
    private var preparedPending: PreparedPending? = null
    private var preparedLoading: PreparedLoading? = null
    private var preloadScope: CoroutineScope? = null
    private var expiryRenewals = 0
    private var nextCooldownToken = 0L

    private val _loadingTaskCode = MutableStateFlow<AdTaskCode?>(null)

    /** The task code whose ad is being run, or null when idle. */
    val loadingTaskCode: StateFlow<AdTaskCode?> = _loadingTaskCode.asStateFlow()

    /** Whether a reward ad can be offered at all: the ad SDK is supported on this device. */
    val isRewardedAdAvailable: Boolean get() = sdkReadyGate.isSupported()

    /**
     * Runs the reward-ad task [code]: the flow ends with a terminal outcome (after a [AdTaskOutcome.Pending]
     * when the reward is confirmed later). A second run while one is in flight fails as busy.
     */
    fun run(code: AdTaskCode): Flow<AdTaskOutcome> = flow {
        val started = synchronized(preparedLock) {
            if (taskRunInFlight) false else {
                taskRunInFlight = true
                true
            }
        }
        if (!started) {
            emit(AdTaskOutcome.Failed(AdError.AnotherAdActive.userMessage(), AdTaskFailureKind.Busy))
            return@flow
        }
        _loadingTaskCode.value = code
        try {
            accessTokenRenewer?.renewIfNeeded()
            val result = requestPreparedOrLive(code)
            _loadingTaskCode.value = null
            emitOutcomes(code, result)
        } finally {
            _loadingTaskCode.value = null
            synchronized(preparedLock) { taskRunInFlight = false }
            preloadScope?.let { scope -> if (!deferPreloadUntilVisible(scope, "consumed")) restartPreload("consumed") }
        }
    }

    /** Shows the prepared session when one is ready (waiting for a preload in flight), else runs live. */
    private suspend fun requestPreparedOrLive(code: AdTaskCode): Either<AdError, AdSuccess> {
        val loading = synchronized(preparedLock) { preparedLoading }
        val pending = synchronized(preparedLock) { preparedPending }
            ?: loading?.let { awaitPreparedOrNull(it) }
        if (pending != null && invalidatePrepared(pending, PreparedInvalidationReason.Consumed)) {
            val shown = preparedOverlay.show(pending.handle, code.code)
            preloadLog.i { "RewardAdPreload show result=${diagnosticName(shown)} nonce=${toDiagnosticNonce(pending.session.nonce)}" }
            if (shown is PreparedRewardShowResult.Completed) return shown.result
        }
        return requestLive(code)
    }

    /** The preload in flight, or null when it fails or is dropped (the run itself goes on). */
    private suspend fun awaitPreparedOrNull(loading: PreparedLoading): PreparedPending? =
        try {
            requestPreparedOrLiveTimeout(loading)
        } catch (e: kotlinx.coroutines.CancellationException) {
            currentCoroutineContext().ensureActive()
            null
        }

    private suspend fun requestLive(code: AdTaskCode): Either<AdError, AdSuccess> = coroutineScope {
        val request = AdRequest(slot = TaskReward, taskCode = code.code)
        val clickMark = TimeSource.Monotonic.markNow()
        val shownLog = launch { runAfterClick(this@AdTaskRewardRunner, request, clickMark) }
        adOverlay.requestShow(request.correlationId)
        try {
            adOverlay.request(request)
        } finally {
            shownLog.cancel()
        }
    }

    private suspend fun kotlinx.coroutines.flow.FlowCollector<AdTaskOutcome>.emitOutcomes(
        code: AdTaskCode,
        result: Either<AdError, AdSuccess>,
    ) {
        when (result) {
            is Either.Left -> emit(failureOutcome(result.value))
            is Either.Right -> when (val success = result.value) {
                is AdSuccess.Rewarded -> emit(AdTaskOutcome.Granted(null))
                is AdSuccess.GuestWatched -> emit(AdTaskOutcome.GuestWatched)
                is AdSuccess.PendingReward -> {
                    emit(AdTaskOutcome.Pending(success.message))
                    emit(awaitSettledReward(success.nonce))
                }
                is AdSuccess.Recorded -> if (code in AdTaskCode.NonceToCallerCodes) {
                    emit(AdTaskOutcome.Watched(success.nonce))
                } else {
                    emit(completeWatchedTask(code, success.nonce))
                }
            }
        }
    }

    /** Follows the reward bus until the pending reward of [nonce] is settled, rejected or timed out. */
    private suspend fun awaitSettledReward(nonce: String): AdTaskOutcome {
        val event = withTimeoutOrNull(REWARD_CONFIRM_TIMEOUT_MS) {
            observeAdReward().first { it.nonceOf() == nonce }
        }
        return when (event) {
            is AdRewardEvent.RewardSettled -> AdTaskOutcome.Granted(null)
            is AdRewardEvent.RewardRejected ->
                AdTaskOutcome.Failed(event.reason ?: AdError.ClaimRejected(nonce, "").userMessage(), AdTaskFailureKind.ServerRejected)
            is AdRewardEvent.RewardTimeout, null -> AdTaskOutcome.TimedOut(null)
        }
    }

    /** A watched ad that was only recorded completes its task with the nonce as the report. */
    private suspend fun completeWatchedTask(code: AdTaskCode, nonce: String): AdTaskOutcome =
        completeTask(code.code, reportNonce = nonce).fold(
            ifLeft = { error ->
                log.w { "complete task failed code=${code.code} err=${diagnosticCode(error)}" }
                AdTaskOutcome.Failed(
                    error.toString(),
                    if (isExplicitServerRejection(error)) AdTaskFailureKind.ServerRejected else AdTaskFailureKind.Other,
                )
            },
            ifRight = { result ->
                if (result.success) {
                    AdTaskOutcome.Granted(blankToNull(result.message))
                } else {
                    AdTaskOutcome.Failed(result.message, AdTaskFailureKind.ServerRejected)
                }
            },
        )

    /** Starts preparing a reward session in [scope] unless one is ready or in flight. */
    fun preload(scope: CoroutineScope) {
        val start = synchronized(preparedLock) {
            preloadScope = scope
            preparedPaused = false
            preparedPending == null && preparedLoading == null && !preloadCooldown
        }
        if (start && !deferPreloadUntilVisible(scope, "preload")) startPreload(scope, "preload", 0)
    }

    /**
     * The task center shows or hides: while shown the reward ad is kept prepared in [owner]'s
     * scope; hidden, preloading pauses, and a preload or retry in flight is dropped.
     */
    fun onTaskCenterVisibilityChanged(visible: Boolean, owner: ViewModel) {
        if (visible) {
            preload(owner.viewModelScope)
            return
        }
        synchronized(preparedLock) {
            preparedPaused = true
            preparedGeneration++
            preparedLoading = null
        }
        preloadLog.i { "RewardAdPreload paused reason=task_center_hidden" }
    }

    internal fun startPreload(scope: CoroutineScope, reason: String, attempt: Int) {
        val loading = PreparedLoading(CompletableDeferred())
        val generation = synchronized(preparedLock) {
            if (preparedPaused || preparedLoading != null || preparedPending != null) return
            preparedLoading = loading
            preparedGeneration
        }
        scope.launch {
            refreshBackoffConfig?.let { refreshBackoffConfigIn(it, this@AdTaskRewardRunner) }
            val startMark = TimeSource.Monotonic.markNow()
            val orientation = windowOrientationObserved?.value ?: AdOrientation.Portrait
            preloadLog.i { "RewardAdPreload start reason=$reason attempt=$attempt orientation=$orientation" }
            val session = if (sdkReadyGate.isSupported()) preparedRewardSession.prepare(orientation) else null
            val pending = synchronized(preparedLock) {
                if (preparedLoading === loading) preparedLoading = null
                if (session == null || generation != preparedGeneration) null else {
                    val holder = Ref.ObjectRef<PreparedPending?>()
                    val handle = preparedOverlay.prepare(session)
                    val jobs = buildList {
                        add(launch { runPreparedReadyLogJob(handle, this@AdTaskRewardRunner, startMark, session) })
                        if (session.expiresAtEpochMs > 0L) {
                            add(launch { runPreparedExpiryJob(session, this@AdTaskRewardRunner, holder, scope) })
                        }
                    }
                    PreparedPending(session, handle, jobs).also {
                        holder.element = it
                        preparedPending = it
                    }
                }
            }
            if (pending != null) {
                loading.ready.complete(pending)
                return@launch
            }
            loading.ready.cancel()
            if (session != null) {
                // A stale generation: the session is given back.
                preparedRewardSession.discard(session)
                return@launch
            }
            onPreloadFailed(scope, attempt, generation)
        }
    }

    /** A failed preload retries with backoff while the budget allows, or when the network is back. */
    private fun onPreloadFailed(scope: CoroutineScope, attempt: Int, generation: Long) {
        val token = synchronized(preparedLock) {
            preloadCooldown = true
            (++nextCooldownToken).also { preloadCooldownToken = it }
        }
        val online = networkOnline
        when {
            online != null && !online.value -> scope.launch {
                schedulePreloadRetryOnNetworkJob(online, this@AdTaskRewardRunner, generation, scope, attempt + 1, token)
            }
            backoffEnabled() && retryBudget.canAutoRetry && attempt < PREPARED_RETRY_BACKOFF_MS.size -> scope.launch {
                schedulePreloadRetry(PREPARED_RETRY_BACKOFF_MS[attempt], scope, attempt + 1, token, generation)
            }
            else -> scope.launch { endPreloadCooldownAfterBackoff(this@AdTaskRewardRunner, token) }
        }
    }

    internal fun endPreloadCooldown(cooldownToken: Long?) {
        synchronized(preparedLock) {
            if (cooldownToken == preloadCooldownToken) preloadCooldown = false
        }
    }

    internal fun stillWantsNetworkRetry(generation: Long): Boolean = synchronized(preparedLock) {
        generation == preparedGeneration && !preparedPaused && preparedPending == null
    }

    /**
     * Drops [pending] if it is still the held session; true when this call dropped it. Its jobs end
     * and, unless it is consumed by a show, its handle is invalidated.
     */
    internal fun invalidatePrepared(pending: PreparedPending?, reason: PreparedInvalidationReason): Boolean {
        if (pending == null) return false
        val dropped = synchronized(preparedLock) {
            if (preparedPending !== pending) false else {
                preparedPending = null
                true
            }
        }
        if (!dropped) return false
        preloadLog.i { "RewardAdPreload invalidated reason=$reason nonce=${toDiagnosticNonce(pending.session.nonce)}" }
        pending.jobs.forEach { it.cancel() }
        if (reason != PreparedInvalidationReason.Consumed) preparedOverlay.invalidate(pending.handle)
        return true
    }

    /** An expired session is renewed at most [MAX_EXPIRY_RENEWALS] times in a row; else the reason to skip. */
    internal fun takeExpiryRenewal(): String? = synchronized(preparedLock) {
        when {
            preparedPaused -> "paused"
            expiryRenewals >= MAX_EXPIRY_RENEWALS -> "renewal_limit"
            else -> {
                expiryRenewals++
                null
            }
        }
    }

    internal fun restartPreload(reason: String) {
        val scope = synchronized(preparedLock) {
            if (reason == "consumed") expiryRenewals = 0
            preloadScope
        } ?: return
        startPreload(scope, reason, 0)
    }

    /** While the app is not visible a preload waits for it: true when it was deferred. */
    internal fun deferPreloadUntilVisible(scope: CoroutineScope, reason: String): Boolean {
        val visible = appVisible ?: return false
        if (visible.value) return false
        preloadLog.i { "RewardAdPreload deferred reason=$reason until=visible" }
        scope.launch {
            visible.first { it }
            restartPreload(reason)
        }
        return true
    }

    /** One transport probe after the network is back: the token renewal; null when it threw. */
    internal suspend fun probeTransport(): Boolean? =
        runCatching { accessTokenRenewer?.renewIfNeeded() ?: true }.getOrNull()

    internal fun nowEpochSeconds(): Int = (System.currentTimeMillis() / 1000L).toInt()

    internal fun debugPreparedTtlSeconds(): Long? = RewardPreparedDebugTtl.INSTANCE.currentSeconds

    internal companion object {
        /** Waits before the automatic preload retries. */
        val PREPARED_RETRY_BACKOFF_MS: List<Long> = listOf(5_000L, 15_000L, 60_000L)

        const val REWARD_CONFIRM_TIMEOUT_MS = 30_000L

        const val MAX_EXPIRY_RENEWALS = 3
    }
}

/** Probes the transport once before a network-back preload retry; non-null when it answered. */
internal suspend fun preloadNetworkRetryAttempt(runner: AdTaskRewardRunner): Boolean? = runner.probeTransport()

/** The nonce of a reward-bus event. */
private fun AdRewardEvent.nonceOf(): String = when (this) {
    is AdRewardEvent.RewardSettled -> nonce
    is AdRewardEvent.RewardRejected -> nonce
    is AdRewardEvent.RewardTimeout -> nonce
}

/** A failed ad session as the task's outcome. */
internal fun failureOutcome(error: AdError): AdTaskOutcome = when (error) {
    is AdError.ClaimResultUncertain -> AdTaskOutcome.TimedOut(error.userMessage())
    else -> AdTaskOutcome.Failed(
        error.userMessage(),
        when (error) {
            is AdError.UserClosed, is AdError.CredentialExpired -> AdTaskFailureKind.NotWatched
            AdError.AnotherAdActive -> AdTaskFailureKind.Busy
            AdError.QuotaExhausted -> AdTaskFailureKind.DailyLimit
            is AdError.ClaimRejected, is AdError.PreparedRejected -> AdTaskFailureKind.ServerRejected
            else -> AdTaskFailureKind.Other
        },
    )
}
