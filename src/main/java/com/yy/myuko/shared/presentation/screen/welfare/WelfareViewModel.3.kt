package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.welfare.SignInPromptStore
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfarePageSnapshotUseCase
import com.yy.myuko.shared.domain.welfare.usecase.ReportShareUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SignInUseCase
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelfareViewModel : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {
    private val signInUseCase: SignInUseCase by inject()
    internal val reportShareUseCase: ReportShareUseCase by inject()
    private val signInPromptStore: SignInPromptStore by inject()
    internal val membershipRepository: MembershipRepository by inject()
    internal val firstFrameTrace = WelfareFirstFrameTrace()
    private val networkMonitor: DownloadNetworkMonitor by inject()
    internal val reconnectRefresh: ReconnectRefreshPolicy by inject()

    private val getWelfarePageSnapshotUseCase: GetWelfarePageSnapshotUseCase? by lazy {
        getKoin().scopeRegistry.rootScope.getOrNull<GetWelfarePageSnapshotUseCase>()
    }

    internal var crossDayTemplateKey: Pair<String, LocalDate>? = null
    private var signInSummaryKey: Pair<String, LocalDate>? = null
    internal var loadRequestKey: Pair<String, LocalDate>? = null
    private var signInRequestVersion: Long = 0L
    private var signInCalendarRequestKey: Pair<String, LocalDate>? = null
    private var signInCalendarJob: Job? = null
    internal var signInCalendarCacheOwnerKey: String? = null
    internal var signInCalendarCacheDate: LocalDate? = null
    internal var diskSignInKey: Pair<String, LocalDate>? = null
    internal var pageCacheJob: Job? = null
    private var signInDoubleStatusOwnerKey: String? = null
    private var signInDoubleStatusDate: LocalDate? = null
    private var signInDoubleStatusRequestVersion: Long = 0L
    private var signInDoubleStatusJob: Job? = null

    internal fun invalidateSignInCalendarCacheIfNeeded() {
        val ownerKey = signInCalendarOwnerKey(authRepository.loginState.value)
        val date = currentSignInCalendarDate()
        // The calendar is cleared only when neither the in-memory cache nor the disk-loaded state
        // matches the current owner and date. The double status is checked on every call.
        if (
            state.value.calendar != null &&
            !isSignInCalendarCacheValid(ownerKey, date) &&
            !isDiskSignInStateValid(ownerKey, date)
        ) {
            clearSignInState(ownerKey)
        }
        invalidateSignInDoubleStatusIfNeeded()
    }

    internal fun invalidateSignInDoubleStatusIfNeeded() {
        val ownerKey = signInCalendarOwnerKey(authRepository.loginState.value)
        val date = currentSignInCalendarDate()
        if (
            state.value.signInDoubleStatus != null &&
            (signInDoubleStatusOwnerKey != ownerKey || signInDoubleStatusDate != date)
        ) {
            clearSignInDoubleStatus(ownerKey)
        }
    }

    internal fun isCurrentSignInCalendarRequest(ownerKey: String, date: LocalDate): Boolean =
        signInCalendarOwnerKey(authRepository.loginState.value) == ownerKey &&
            currentSignInCalendarDate() == date

    internal fun isCurrentSignInDoubleContext(ownerKey: String, date: LocalDate): Boolean =
        signInCalendarOwnerKey(authRepository.loginState.value) == ownerKey &&
            currentSignInCalendarDate() == date

    private fun isCurrentSignInDoubleStatusRequest(
        ownerKey: String,
        date: LocalDate,
        requestVersion: Long? = null,
    ): Boolean {
        // A null version skips the version check and compares only context, owner and date.
        if (requestVersion != null && requestVersion != signInDoubleStatusRequestVersion) {
            return false
        }
        return hasSignInDoubleContext(state.value) && isCurrentSignInDoubleContext(ownerKey, date)
    }

    /**
     * A bumped version makes results of superseded sign-in requests fail this check, even for the
     * same owner and date.
     */
    private fun isCurrentSignInRequest(ownerKey: String, date: LocalDate, requestVersion: Long): Boolean =
        requestVersion == signInRequestVersion &&
            signInCalendarOwnerKey(authRepository.loginState.value) == ownerKey &&
            currentSignInCalendarDate() == date

    private fun isDiskSignInStateValid(ownerKey: String, date: LocalDate): Boolean {
        // The disk and cross-day template keys count only while the shown sign-in state came from
        // cache.
        if (state.value.isSignInFromCache) {
            val key = ownerKey to date
            if (diskSignInKey == key || crossDayTemplateKey == key) {
                return true
            }
        }
        return false
    }

    internal fun isSignInCalendarCacheValid(ownerKey: String, date: LocalDate): Boolean =
        state.value.calendar != null &&
            signInCalendarCacheOwnerKey == ownerKey &&
            signInCalendarCacheDate == date

    /**
     * A null result counts as not progressed.
     */
    internal suspend fun isWatchAdTaskProgressed(task: WelfareTask, progress: Int): Boolean =
        watchAdTaskProgress(task, progress) == true

    private fun launchPageSnapshotRead(
        isLoggedIn: Boolean,
        authSessionKey: String,
        signInKey: Pair<String, LocalDate>,
        requestKey: Pair<String, LocalDate>
    ) {
        // getOrNull yields null when the use case is not registered, so the cached first frame is
        // skipped rather than failing.
        val useCase = getWelfarePageSnapshotUseCase ?: return
        pageCacheJob =
            backgroundScope.launch {
                val mark = firstFrameTrace.markNow()
                val snapshot = useCase()
                // Measures only the snapshot read, before the staleness check.
                val elapsedMillis = mark.elapsedNow().inWholeMilliseconds
                // The read is asynchronous, so it is applied only while loading is still in
                // progress and the request, sign-in and session keys and the calendar date all
                // still match. Otherwise it counts as "late" and is dropped.
                val isCurrent =
                    state.value.isLoading &&
                        loadRequestKey == requestKey &&
                        signInSummaryKey == signInKey &&
                        welfareSessionKey(authRepository.loginState.value) == authSessionKey &&
                        currentSignInCalendarDate() == requestKey.second
                // "miss": nothing cached, "late": the request changed while reading
                val cacheResult =
                    when {
                        snapshot == null -> "miss"
                        !isCurrent -> "late"
                        else -> applyPageSnapshot(snapshot, isLoggedIn, authSessionKey, signInKey, requestKey)
                    }
                firstFrameTrace.cacheRead(cacheResult, elapsedMillis)
            }
    }

    internal fun launchSignInCalendarRequest(
        ownerKey: String,
        date: LocalDate,
        request: suspend () -> Unit,
    ) {
        cancelSignInCalendarRequest()
        val job = backgroundScope.launch { request() }
        signInCalendarRequestKey = ownerKey to date
        signInCalendarJob = job
        // The identity check keeps a replaced job, which completes after its cancellation at the
        // start of the next launch, from clearing the newer request's key and job. If the job has
        // already finished, the handler runs at once and clears them here.
        job.invokeOnCompletion {
            if (signInCalendarJob === job) {
                signInCalendarJob = null
                signInCalendarRequestKey = null
            }
        }
    }

    private fun launchSignInDoubleStatusRequest(
        ownerKey: String,
        date: LocalDate,
        preserveProcessing: Boolean = false,
        notifyWhenGranted: Boolean = false,
        firstObservation: CompletableDeferred<Unit>? = null,
    ) {
        cancelSignInDoubleStatusRequest()
        if (
            state.value.isRewardedAdAvailable.not() ||
            hasSignInDoubleContext(state.value).not() ||
            isCurrentSignInDoubleContext(ownerKey, date).not()
        ) {
            // Completes the deferred even when nothing is observed, so the awaiting caller
            // resumes.
            firstObservation?.complete(Unit)
            return
        }
        signInDoubleStatusJob = backgroundScope.launch {
            try {
                observeSignInDoubleStatus(ownerKey, date, preserveProcessing, notifyWhenGranted) {
                    firstObservation?.complete(Unit)
                }
            } finally {
                // Runs on normal end, exception or cancellation, so a caller awaiting
                // firstObservation never hangs. Completing an already completed deferred has no
                // effect.
                firstObservation?.complete(Unit)
            }
        }.also { job ->
            job.invokeOnCompletion {
                // Clears the field only if no newer request has replaced this job, since the
                // cancelled predecessor's completion can fire after reassignment.
                if (signInDoubleStatusJob === job) {
                    signInDoubleStatusJob = null
                }
            }
        }
    }
}
