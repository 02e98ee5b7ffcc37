/*
 * Helpers that batch download code uses to work with sessions, tasks and credentials. They turn a
 * session into a download request, sort task statuses into schedulable, terminal or removable,
 * work out when a credential expires and when to refresh it, decide which errors are worth
 * retrying, and pick the quality label for a task. All of them are pure, so callers must keep the
 * returned session, since updateTask gives back a copy and leaves the receiver unchanged.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.BatchDownloadEpisode
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadSession
import com.yy.myuko.shared.domain.download.model.BatchDownloadTask
import com.yy.myuko.shared.domain.download.model.BatchDownloadTaskStatus
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import arrow.core.Either
import arrow.core.getOrElse
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.download.BatchDownloadControl
import com.yy.myuko.shared.domain.download.BatchDownloadRetryPolicy
import com.yy.myuko.shared.domain.download.BatchDownloadStarter
import com.yy.myuko.shared.domain.download.BatchDownloadSubmission
import com.yy.myuko.shared.domain.download.BatchDownloadTaskStarter
import com.yy.myuko.shared.domain.download.downloadOwnerKeyOrNull
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartReceipt
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartResult
import com.yy.myuko.shared.domain.download.model.BatchEpisodeReason
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Each task becomes an episode that keeps only its number and name; a blank label falls back to
 * the code, so quality "1080" with label "" gives psName "1080".
 */
internal fun BatchDownloadSession.toRequest(
    quality: String,
    qualityLabel: String = "",
): BatchDownloadRequest = BatchDownloadRequest(
    videoId = videoId,
    playerCode = playerCode,
    playerName = playerName,
    quality = VideoQuality(code = quality, psName = qualityLabel.ifBlank { quality }),
    episodes = tasks.map {
        BatchDownloadEpisode(
            episodeNum = it.episodeNum,
            episodeName = it.episodeName,
        )
    },
    submissionKind = submissionKind,
)

internal fun BatchDownloadSession.toRequest(): BatchDownloadRequest = toRequest(
    quality = qualityCode,
    qualityLabel = qualityLabel,
)

/**
 * Only waiting or waiting-retry tasks qualify, so paused, running or terminal tasks are skipped.
 */
internal fun BatchDownloadTask.canSchedule(): Boolean = status == BatchDownloadTaskStatus.WAITING ||
    status == BatchDownloadTaskStatus.WAITING_RETRY

internal val BatchDownloadTaskStatus.isTerminal: Boolean
    get() = this == BatchDownloadTaskStatus.COMPLETED ||
        this == BatchDownloadTaskStatus.FAILED ||
        this == BatchDownloadTaskStatus.CANCELLED

/**
 * FAILED counts as terminal but is not removable, so failed tasks stay in the session.
 */
internal val BatchDownloadTaskStatus.isFinishedAndRemovable: Boolean
    get() = this == BatchDownloadTaskStatus.COMPLETED ||
        this == BatchDownloadTaskStatus.CANCELLED

/**
 * A session with no batchId never expires; the seconds value is scaled to millis, and reaching the
 * deadline exactly already counts as expired.
 */
internal fun BatchDownloadSession.isExpiredAt(nowMillis: Long): Boolean = batchId != null &&
    expireAtEpochSeconds * 1000L <= nowMillis

/**
 * Takes the earlier of a relative and an absolute deadline, treating non-positive inputs as
 * unknown; with both unknown it returns null, e.g. now 1_000_000, expiresIn 60 gives 1_060_000,
 * absolute 1_030 s gives 1_030_000, result 1_030_000.
 */
internal fun BatchDownloadCredential.expiryDeadlineMillis(nowMillis: Long): Long? {
    val relative = if (expiresInSeconds > 0) {
        nowMillis + expiresInSeconds * 1000L
    } else {
        Long.MAX_VALUE
    }
    val absolute = credentialExpireAtEpochSeconds.takeIf { it > 0L }?.times(1000L) ?: Long.MAX_VALUE
    return minOf(relative, absolute).takeIf { it != Long.MAX_VALUE }
}

/**
 * Aims 5 s before the deadline but never below 1 s, e.g. deadline 1_030_000 at now 1_000_000 gives
 * 25_000; with no known deadline it waits 60 s.
 */
fun BatchDownloadCredential.refreshDelayMillis(nowMillis: Long): Long {
    val deadline = expiryDeadlineMillis(nowMillis)
    return if (deadline != null) {
        (deadline - nowMillis - 5_000L).coerceAtLeast(1_000L)
    } else {
        60_000L
    }
}

/**
 * A limit counts only when it was reported and is at least 1; otherwise the result is null.
 */
internal fun BatchDownloadCredential.reportedLimitOrNull(): Int? = concurrencyLimit
    .takeIf { concurrencyLimitReported && it >= 1 }

fun isCredentialExpiryFailure(message: String?): Boolean = SourceAuthRejectedException.isAuthRejectedFailure(message)

/**
 * Tasks without a partId are never kept; a paused task reports PAUSED even when it also holds a
 * claim.
 */
internal fun BatchDownloadTask.expiryKeepReason(): ExpiryKeepReason? = when {
    partId == null -> null
    status == BatchDownloadTaskStatus.PAUSED -> ExpiryKeepReason.PAUSED
    credentialClaimed -> ExpiryKeepReason.CLAIMED
    else -> null
}

internal fun BatchDownloadSession.traceSummary(): String = buildString {
    append("session=")
    append(sessionId)
    append(" batch=")
    append(batchId)
    append(" limit=")
    append(concurrencyLimit)
    append(" tasks=")
    append(tasks.map { "${it.episodeNum}:${it.status}:part=${it.partId}" })
}

/**
 * Every task with a matching episodeNum is transformed; if none matches, the tasks come back
 * unchanged.
 */
internal fun BatchDownloadSession.updateTask(
    episodeNum: Int,
    transform: (BatchDownloadTask) -> BatchDownloadTask,
): BatchDownloadSession = copy(
    tasks = tasks.map { task ->
        if (task.episodeNum == episodeNum) transform(task) else task
    },
)

private val SERVER_ERROR_CODES = 500..599

/**
 * Only network errors wrapped in Generic qualify: 5xx, 408, 429, timeout, no connection and DNS
 * are retried, while Unauthorized and SSL are not.
 */
internal fun isTransientCredentialFailure(error: DownloadError): Boolean {
    val networkError = (error as? DownloadError.Generic)?.error as? GenericError.Network
        ?: return false
    return when (networkError) {
        is GenericError.Network.Http -> networkError.code in SERVER_ERROR_CODES ||
            networkError.code == 408 ||
            networkError.code == 429
        GenericError.Network.Timeout,
        GenericError.Network.NoConnection,
        GenericError.Network.DNS -> true
        GenericError.Network.Unauthorized,
        GenericError.Network.SSL -> false
    }
}

/**
 * Network failures and duplicate submissions leave the order recoverable;
 * every other failure is treated as final.
 */
internal fun isRecoverableOrderFailure(error: DownloadError): Boolean = when (error) {
    is DownloadError.NetworkFailed,
    DownloadError.DuplicateSubmit -> true
    else -> false
}

/**
 * With no connected quality, or one whose code matches case-insensitively, the pending label is
 * used; a record label takes precedence, and any other mismatch yields an empty label.
 */
fun batchTaskQualityLabel(
    connectedQuality: VideoQuality?,
    pending: BatchDownloadSession,
): String = when {
    connectedQuality == null -> pending.qualityLabel
    connectedQuality.downloadRecordLabel() != null -> connectedQuality.downloadRecordLabel().orEmpty()
    connectedQuality.code.equals(pending.qualityCode, ignoreCase = true) ->
        pending.qualityLabel
    else -> ""
}

/** Whether creating batch orders fails now, so the caching page can say so. */
interface BatchOrderAvailability {
    val batchOrderUnavailable: StateFlow<Boolean>
}

/**
 * 批量缓存执行器：一次提交建一个服务端批次订单，每集先以等待态入队，再逐集认领凭证、交下载引擎下载，
 * 凭证到期前续签，结束后释放。认领失败按 [BatchDownloadRetryPolicy] 退避重试，耗尽后把该集记为失败
 * （失败文案带 [RetryExhaustedFailure] / [ConcurrencyExhaustedFailure] 等标记）。
 *
 * 会话只在本进程内跟踪：冷启动时上个进程留下的等待态分集由 [recoverPendingDownloadItems] 记为批次过期。
 * 调用方在订单建好前离开（协程被取消）时，结果经 [submissions] 交给下次打开的页面，直到确认。
 */
class BatchDownloadCoordinator(
    private val remote: BatchDownloadRemoteUseCase,
    private val taskStarter: BatchDownloadTaskStarter,
    private val retryPolicy: BatchDownloadRetryPolicy,
    private val authRepository: AuthRepository,
    private val downloadDao: VideoDownloadDao,
    private val taskTerminator: BatchDownloadTaskTerminator,
    private val scope: CoroutineScope,
    private val cacheDanmaku: suspend (EpisodeKey) -> Unit,
    private val effectiveConcurrencyLimit: () -> Int? = { null },
    changes: Flow<Int?>? = null,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
    networkOnline: Flow<Boolean>? = null,
) : BatchDownloadStarter, BatchDownloadControl, BatchOrderAvailability {

    private class TrackedSession(
        var session: BatchDownloadSession,
        val ownerKey: String,
        val request: BatchDownloadRequest,
        val job: Job,
    )

    private val mutex = Mutex()
    private val sessions = LinkedHashMap<String, TrackedSession>()
    private val submitting = HashSet<String>()
    private val pendingSubmissions = MutableStateFlow<Map<String, BatchDownloadSubmission>>(emptyMap())
    private val orderUnavailable = MutableStateFlow(false)
    /** Parts given up for a passing cause, continued by themselves: network ones once back online, slot ones when a slot frees. */
    private val autoResume = LinkedHashMap<Long, BatchRetryCause>()

    override val batchOrderUnavailable: StateFlow<Boolean> = orderUnavailable.asStateFlow()

    override val submissions: Flow<BatchDownloadSubmission> = flow {
        val seen = HashSet<String>()
        pendingSubmissions.collect { pending ->
            pending.values.forEach { if (seen.add(it.submissionId)) emit(it) }
        }
    }

    init {
        changes?.let { flow ->
            scope.launch { flow.filterNotNull().collect { taskStarter.updateDownloadConcurrencyLimit(it) } }
        }
        networkOnline?.let { online ->
            scope.launch {
                online.distinctUntilChanged().filter { it }.collect { resumeGivenUp(BatchRetryCause.CREDENTIAL, all = true) }
            }
        }
    }

    override fun acknowledgeSubmission(submissionId: String, ownerKey: String) {
        pendingSubmissions.update { pending ->
            if (pending[submissionId]?.ownerKey == ownerKey) pending - submissionId else pending
        }
    }

    override suspend fun start(request: BatchDownloadRequest): Either<DownloadError, BatchDownloadStartReceipt> {
        val ownerKey = downloadOwnerKeyOrNull(authRepository.loginState.value)
            ?: return Either.Left(DownloadError.Generic(GenericError.Network.Unauthorized))
        val submissionKey = listOf(
            ownerKey, request.videoId, request.playerCode, request.quality.code, request.episodes.map { it.episodeNum }.sorted(),
        ).joinToString("|")
        if (!mutex.withLock { submitting.add(submissionKey) }) return Either.Left(DownloadError.DuplicateSubmit)
        @OptIn(ExperimentalUuidApi::class)
        val submissionId = Uuid.random().toString()
        // The order is made in the coordinator's scope: a caller that goes away gets its result later.
        val work = scope.async { submit(submissionId, ownerKey, request) }
        work.invokeOnCompletion { scope.launch { mutex.withLock { submitting.remove(submissionKey) } } }
        return try {
            work.await()
        } catch (e: CancellationException) {
            if (!work.isCancelled) {
                work.invokeOnCompletion { failure ->
                    if (failure != null) return@invokeOnCompletion
                    @OptIn(ExperimentalCoroutinesApi::class)
                    val submission = when (val result = work.getCompleted()) {
                        is Either.Right -> BatchDownloadSubmission.Completed(submissionId, ownerKey, request, result.value.result)
                        is Either.Left -> BatchDownloadSubmission.Failed(submissionId, ownerKey, request, result.value)
                    }
                    pendingSubmissions.update { it + (submissionId to submission) }
                }
            }
            throw e
        }
    }

    private suspend fun submit(
        submissionId: String,
        ownerKey: String,
        request: BatchDownloadRequest,
    ): Either<DownloadError, BatchDownloadStartReceipt> {
        taskStarter.checkStorageBeforeStart()?.let { return Either.Left(it) }
        val wanted = request.episodes.map { it.episodeNum }.distinct()
        val existing = taskStarter.existingEpisodes(request)
        val rejected = LinkedHashMap<Int, BatchEpisodeReason>()
        wanted.filter { it in existing }.forEach { rejected[it] = BatchEpisodeReason.ALREADY_DOWNLOADED }
        val toOrder = wanted.filterNot { it in existing }
        if (toOrder.isEmpty()) {
            return Either.Right(BatchDownloadStartReceipt(submissionId, BatchDownloadStartResult(emptyList(), rejected)))
        }
        val order = remote.createOrder(
            groupId = submissionId,
            videoId = request.videoId,
            playerCode = request.playerCode,
            quality = request.quality,
            maskedEpisodeNums = toOrder,
            maskedPartIds = emptyList(),
        ).onLeft { error ->
            orderUnavailable.value = isRecoverableOrderFailure(error) || isTransientCredentialFailure(error)
            downloadTraceLogger.w { "batch.order failed video=${request.videoId} error=$error" }
        }.getOrElse { return Either.Left(it) }
        orderUnavailable.value = false

        // Episodes the order left out ran past today's quota.
        toOrder.filterNot { it in order.episodeNums }.forEach { rejected[it] = BatchEpisodeReason.QUOTA_EXHAUSTED }
        val tasks = toOrder.filter { it in order.episodeNums }.mapNotNull { episodeNum ->
            taskStarter.enqueueWaiting(request, episodeNum).fold(
                ifLeft = { error ->
                    downloadTraceLogger.w { "batch.enqueue failed ep=$episodeNum error=$error" }
                    rejected[episodeNum] = BatchEpisodeReason.FAILED
                    null
                },
                ifRight = { partId ->
                    BatchDownloadTask(
                        episodeNum = episodeNum,
                        episodeName = request.episodes.first { it.episodeNum == episodeNum }.episodeName,
                        partId = partId,
                    )
                },
            )
        }
        val session = BatchDownloadSession(
            sessionId = submissionId,
            videoId = request.videoId,
            playerCode = request.playerCode,
            playerName = request.playerName,
            qualityCode = request.quality.code,
            qualityLabel = request.quality.label,
            submissionKind = request.submissionKind,
            tasks = tasks,
            batchId = order.batchId,
            expireAtEpochSeconds = order.expireAtEpochSeconds,
            concurrencyLimit = effectiveConcurrencyLimit() ?: 1,
        )
        if (tasks.isNotEmpty()) track(session, ownerKey, request)
        return Either.Right(
            BatchDownloadStartReceipt(
                submissionId,
                BatchDownloadStartResult(acceptedEpisodes = tasks.map { it.episodeNum }, rejectedEpisodes = rejected),
            ),
        )
    }

    private suspend fun track(session: BatchDownloadSession, ownerKey: String, request: BatchDownloadRequest) {
        val job = scope.launch(start = CoroutineStart.LAZY) { runSession(session.sessionId) }
        mutex.withLock { sessions[session.sessionId] = TrackedSession(session, ownerKey, request, job) }
        downloadTraceLogger.d { "batch.track ${session.traceSummary()}" }
        job.start()
    }

    private suspend fun tracked(sessionId: String): TrackedSession? = mutex.withLock { sessions[sessionId] }

    private suspend fun updateSession(sessionId: String, episodeNum: Int, transform: (BatchDownloadTask) -> BatchDownloadTask) {
        mutex.withLock { sessions[sessionId]?.let { it.session = it.session.updateTask(episodeNum, transform) } }
    }

    /** Runs the session's schedulable tasks, [BatchDownloadSession.concurrencyLimit] at a time. */
    private suspend fun runSession(sessionId: String) {
        val tracked = tracked(sessionId) ?: return
        val queue = Channel<BatchDownloadTask>(Channel.UNLIMITED)
        tracked.session.tasks.filter { it.canSchedule() }.forEach { queue.trySend(it) }
        queue.close()
        coroutineScope {
            repeat(tracked.session.concurrencyLimit.coerceAtLeast(1)) {
                launch { for (task in queue) runTask(sessionId, task.episodeNum) }
            }
        }
    }

    private suspend fun runTask(sessionId: String, episodeNum: Int) {
        val tracked = tracked(sessionId) ?: return
        val session = tracked.session
        val partId = session.tasks.firstOrNull { it.episodeNum == episodeNum }?.partId ?: return
        val quality = tracked.request.quality
        var attempt = 0
        val credential: BatchDownloadCredential
        while (true) {
            if (session.isExpiredAt(nowMillis())) {
                return giveUp(sessionId, episodeNum, partId, "${BatchExpiredFailure.MARKER}:下载批次已过期，请重新下载")
            }
            val claim = remote.claim(session.batchId, episodeNum, quality, null, null)
            if (claim is Either.Right) {
                credential = claim.value
                break
            }
            val error = (claim as Either.Left).value
            val cause = when {
                error == DownloadError.ConcurrencyExceeded -> BatchRetryCause.CONCURRENCY
                isTransientCredentialFailure(error) -> BatchRetryCause.CREDENTIAL
                else -> return giveUp(sessionId, episodeNum, partId, "${SourceUnusableFailure.MARKER}:${error.message}")
            }
            if (cause == BatchRetryCause.CONCURRENCY) taskStarter.markConcurrencyWait(partId)
            attempt++
            val wait = retryPolicy.delayMillis(attempt)
                ?: return giveUp(sessionId, episodeNum, partId, "${cause.marker()}:${retryExhaustedFailureMessage(cause)}", cause)
            updateSession(sessionId, episodeNum) { it.copy(status = BatchDownloadTaskStatus.WAITING_RETRY) }
            downloadTraceLogger.d { "batch.claim retry ep=$episodeNum attempt=$attempt wait=$wait cause=$cause" }
            delay(wait)
        }
        credential.reportedLimitOrNull()?.let { limit -> taskStarter.updateDownloadConcurrencyLimit(limit) }
        updateSession(sessionId, episodeNum) { it.copy(status = BatchDownloadTaskStatus.RUNNING, credentialClaimed = true) }
        val started = taskStarter.start(tracked.request, episodeNum, credential)
        if (started is Either.Left) {
            release(session, episodeNum)
            return giveUp(sessionId, episodeNum, partId, started.value.message)
        }
        val final = coroutineScope {
            val renewal = launch { keepCredentialFresh(session, episodeNum, partId, credential, quality) }
            val state = taskStarter.observe(partId).first { it.status.isTerminal || it.status == BatchDownloadTaskStatus.PAUSED }
            renewal.cancel()
            state
        }
        release(session, episodeNum)
        updateSession(sessionId, episodeNum) { it.copy(status = final.status, credentialClaimed = false) }
        // The slot this episode held is free again.
        resumeGivenUp(BatchRetryCause.CONCURRENCY, all = false)
        if (final.status == BatchDownloadTaskStatus.COMPLETED) {
            val name = session.tasks.first { it.episodeNum == episodeNum }.episodeName
            runCatching { cacheDanmaku(EpisodeKey(session.videoId.toString(), session.playerCode, name, episodeNum)) }
                .onFailure { if (it is CancellationException) throw it }
        }
    }

    /** Renews the credential shortly before it runs out and hands the new one to the engine. */
    private suspend fun keepCredentialFresh(
        session: BatchDownloadSession,
        episodeNum: Int,
        partId: Long,
        first: BatchDownloadCredential,
        quality: VideoQuality,
    ) {
        var credential = first
        var obtainedAt = nowMillis()
        while (true) {
            delay((credential.refreshDelayMillis(obtainedAt) - (nowMillis() - obtainedAt)).coerceAtLeast(1_000L))
            remote.renew(session.batchId, episodeNum, quality, null, null)
                .onRight { renewed ->
                    credential = renewed
                    obtainedAt = nowMillis()
                    taskStarter.refresh(partId, renewed)
                        .onLeft { downloadTraceLogger.w { "batch.refresh failed partId=$partId error=$it" } }
                }
                .onLeft { downloadTraceLogger.w { "batch.renew failed ep=$episodeNum error=$it" } }
        }
    }

    private suspend fun release(session: BatchDownloadSession, episodeNum: Int) {
        remote.releaseReportingLimit(session.batchId, episodeNum)
            .onRight { limit -> limit?.let { taskStarter.updateDownloadConcurrencyLimit(it) } }
            .onLeft { downloadTraceLogger.w { "batch.release failed ep=$episodeNum error=$it" } }
    }

    private suspend fun giveUp(
        sessionId: String,
        episodeNum: Int,
        partId: Long,
        reason: String,
        cause: BatchRetryCause? = null,
    ) {
        downloadTraceLogger.w { "batch.giveUp ep=$episodeNum partId=$partId cause=$cause reason=$reason" }
        updateSession(sessionId, episodeNum) { it.copy(status = BatchDownloadTaskStatus.FAILED, credentialClaimed = false) }
        if (cause == BatchRetryCause.CREDENTIAL || cause == BatchRetryCause.CONCURRENCY) {
            mutex.withLock { autoResume[partId] = cause }
        }
        taskStarter.terminate(partId, reason)
    }

    /** Continues the parts given up for [cause]: every one, or only the oldest. */
    private suspend fun resumeGivenUp(cause: BatchRetryCause, all: Boolean) {
        val partIds = mutex.withLock {
            autoResume.filterValues { it == cause }.keys.let { if (all) it.toList() else it.take(1) }
        }
        partIds.forEach { retryClaimedBatchPart(it) }
    }

    private fun BatchRetryCause.marker(): String =
        if (this == BatchRetryCause.CONCURRENCY) ConcurrencyExhaustedFailure.MARKER else RetryExhaustedFailure.MARKER

    override suspend fun retryClaimedBatchPart(partId: Long): Boolean {
        val (sessionId, task) = mutex.withLock {
            sessions.values.firstNotNullOfOrNull { tracked ->
                tracked.session.tasks.firstOrNull { it.partId == partId }?.let { tracked.session.sessionId to it }
            }
        } ?: return false
        val session = tracked(sessionId)?.session ?: return false
        val charge = batchRetryChargeDecision(task.status, isChargeExempt = false, isExpired = session.isExpiredAt(nowMillis()))
        if (charge != BatchRetryChargeDecision.RETRY_WITHOUT_CHARGE) return false
        mutex.withLock { autoResume.remove(partId) }
        // The failed part waits for a credential again, keeping what it already wrote.
        taskStarter.markWaiting(partId)
        updateSession(sessionId, task.episodeNum) { it.copy(status = BatchDownloadTaskStatus.WAITING_RETRY) }
        scope.launch { runTask(sessionId, task.episodeNum) }
        return true
    }

    /** Cold start: parts left waiting for a credential by the last process lost their order. */
    suspend fun recoverPendingDownloadItems(): Int {
        val trackedParts = mutex.withLock { sessions.values.flatMap { s -> s.session.tasks.mapNotNull { it.partId } }.toSet() }
        val orphans = downloadDao.getPartsInStatus("WAITING_CREDENTIAL").filterNot { it.id in trackedParts }
        orphans.forEach { part -> taskTerminator(part.id, "${BatchExpiredFailure.MARKER}:下载批次已失效，请重新下载") }
        return orphans.size
    }

    /** Drops sessions whose every task failed or was cancelled. */
    suspend fun cancelTrackedRequestsIfFailed(): Int {
        val dropped = mutex.withLock {
            val failed = sessions.values.filter { tracked ->
                tracked.session.tasks.all {
                    it.status == BatchDownloadTaskStatus.FAILED || it.status == BatchDownloadTaskStatus.CANCELLED
                }
            }
            failed.forEach { sessions.remove(it.session.sessionId) }
            failed
        }
        dropped.forEach { it.job.cancel() }
        return dropped.size
    }

    /** Stops the sessions of anyone but the signed-in user, pausing their running parts. */
    suspend fun cancelExcludedSessions(): Int {
        val owner = downloadOwnerKeyOrNull(authRepository.loginState.value)
        val excluded = mutex.withLock {
            val others = sessions.values.filter { it.ownerKey != owner }
            others.forEach { sessions.remove(it.session.sessionId) }
            others
        }
        excluded.forEach { tracked ->
            tracked.job.cancel()
            tracked.session.tasks.filter { it.status == BatchDownloadTaskStatus.RUNNING }.forEach { task ->
                task.partId?.let { taskStarter.pause(it) }
                if (task.credentialClaimed) release(tracked.session, task.episodeNum)
            }
        }
        return excluded.size
    }
}
