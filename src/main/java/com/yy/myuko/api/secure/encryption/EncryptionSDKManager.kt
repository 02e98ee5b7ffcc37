/*
 * Collects bootstrap refreshes on a job launched in the given scope, builds an SDK for each
 * non-null refresh through the injected builder, and publishes the result as a snapshot, the bare
 * SDK and a renegotiation deadline in separate state flows. Waiters suspend on those flows:
 * awaitActiveSnapshot also races bootstrap failure and a first-build failure, while the other
 * await methods filter by SDK identity or by generation. Nothing is published until start runs. A
 * failed rebuild keeps the previous snapshot and passes the refresh to onBuildFailure.
 */
package com.yy.myuko.api.secure.encryption

import app.dispatch.PlatformInteropUtils
import com.yy.myuko.api.secure.ActiveSecuritySnapshot
import com.yy.myuko.api.secure.SecurityInitializationException
import com.yy.myuko.api.secure.bootstrap.BootstrapConfig
import com.yy.myuko.api.secure.bootstrap.BootstrapRefresh
import com.yy.myuko.api.secure.bootstrap.BootstrapState
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * 根据引导配置刷新自动重构 [EncryptionSDK]，并发布 config + generation + sdk 的安全快照。
 */
class EncryptionSDKManager(
    private val bootstrapRefreshFlow: Flow<BootstrapRefresh?>,
    private val bootstrapStateFlow: Flow<BootstrapState> = kotlinx.coroutines.flow.MutableStateFlow(BootstrapState.Loading),
    private val sdkBuilder: suspend (BootstrapConfig) -> SdkRotation = { config ->
        SdkRotation.fromBootstrapConfig(
            config = config,
            platformInteropUtils = PlatformInteropUtils(),
            configVersion = config.configVersion,
            nowElapsedMillis = ::consumerElapsedRealtimeMillis,
        )
    },
    private val onBuildFailure: suspend (BootstrapRefresh, Throwable) -> Unit = { _, _ -> },
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {

    private val _sdk = MutableStateFlow<EncryptionSDK?>(null)

    /** 最新 SDK；启动期间为 null */
    val sdk: StateFlow<EncryptionSDK?> = _sdk.asStateFlow()

    private val _activeSnapshot = MutableStateFlow<ActiveSecuritySnapshot?>(null)

    /** 原子成功的 config + generation + sdk 三元组 */
    internal val activeSnapshot: StateFlow<ActiveSecuritySnapshot?> = _activeSnapshot.asStateFlow()

    // Set only when a build fails while no snapshot exists yet. It is cleared at the start of
    // every refresh, so an earlier failure does not end a later wait early.
    private val initialBuildFailure = MutableStateFlow<Throwable?>(null)

    private val _renegotiateAt = MutableStateFlow<Long?>(null)

    /** 当前 EncryptionSDK 的重协商截止点；由构建器提供，非正数时为 null。 */
    val renegotiateAt: StateFlow<Long?> = _renegotiateAt.asStateFlow()

    // Atomic so that concurrent start calls keep at most one collector job.
    private val collectJob = kotlinx.atomicfu.atomic<Job?>(null)

    private val log = logger("EncryptionSDKManager")

    /**
     * 仅接受完整 [ActiveSecuritySnapshot]；引导失败或初次构建失败时提前返回失败，超时返回 TimedOut。
     *
     * @param timeoutMs 有效超时预算；非正数不等待。
     */
    internal suspend fun awaitActiveSnapshot(timeoutMs: Long): Result<ActiveSecuritySnapshot> {
        // A snapshot that is already published returns at once, with no timer and no subscription.
        _activeSnapshot.value?.let { return Result.success(it) }
        val startMark = TimeSource.Monotonic.markNow()
        // The first of the three merged sources to emit decides the result. A non-positive timeout
        // makes withTimeoutOrNull return null immediately, so for example timeoutMs = 0 with no
        // snapshot yields TimedOut with about 0 ms elapsed.
        return withTimeoutOrNull(timeoutMs) {
            merge(
                _activeSnapshot.filterNotNull().map { Result.success(it) },
                bootstrapStateFlow.filterIsInstance<BootstrapState.Failed>()
                    .map { Result.failure<ActiveSecuritySnapshot>(it.error) },
                initialBuildFailure.filterNotNull().map { Result.failure<ActiveSecuritySnapshot>(it) },
            ).first()
        } ?: Result.failure(
            SecurityInitializationException.TimedOut(
                "完整安全快照",
                timeoutMs,
                startMark.elapsedNow().inWholeMilliseconds,
            ),
        )
    }

    suspend fun await(timeoutMs: Long): EncryptionSDK? = awaitActiveSnapshot(
        timeoutMs = timeoutMs,
    ).getOrNull()?.sdk

    /** 带指定 SDK 实例的单次等待：用于区分旧 SDK 与重建后的新 SDK。 */
    suspend fun awaitFreshSdk(oldSdk: EncryptionSDK?, timeoutMs: Long): EncryptionSDK? =
        withTimeoutOrNull(timeoutMs) {
            // Compares by reference, so a newly built SDK counts as fresh even if it equals the
            // old one. A null oldSdk accepts any published SDK.
            _sdk.filterNotNull().first { candidate -> candidate !== oldSdk }
        }

    /** 等待 generation 超过 [oldGeneration] 的快照；超时返回 null。 */
    internal suspend fun awaitFreshSnapshot(
        oldGeneration: Long,
        timeoutMs: Long,
    ): ActiveSecuritySnapshot? = withTimeoutOrNull(timeoutMs) {
        // Strictly greater: for oldGeneration = 3, only generation 4 or higher ends the wait.
        _activeSnapshot.filterNotNull().first { snapshot ->
            snapshot.generation > oldGeneration
        }
    }

    internal suspend fun awaitSnapshotForGeneration(
        targetGeneration: Long,
        timeoutMs: Long,
    ): ActiveSecuritySnapshot? = withTimeoutOrNull(timeoutMs) {
        // Inclusive, unlike awaitFreshSnapshot: for targetGeneration = 3, a snapshot already at
        // generation 3 satisfies the wait.
        _activeSnapshot.filterNotNull().first { snapshot ->
            snapshot.generation >= targetGeneration
        }
    }

    fun start() {
        // Cheap early exit only; the race between two concurrent callers is settled by the
        // compareAndSet below.
        if (collectJob.value != null) return
        val newJob = scope.launch {
            bootstrapRefreshFlow.collect { refresh ->
                if (refresh == null) return@collect
                val config = refresh.config
                // Reset before each build, so a failure flag from a previous refresh cannot fail
                // waiters for this one.
                initialBuildFailure.value = null
                try {
                    val rotation = sdkBuilder(config)
                    val nextSnapshot = ActiveSecuritySnapshot(
                        config = config,
                        generation = refresh.generation,
                        sdk = rotation.sdk,
                    )
                    _activeSnapshot.value = nextSnapshot
                    _sdk.value = rotation.sdk
                    // Non-positive deadlines become null, so -1 or 0 publishes null and 5000
                    // publishes 5000. The log below prints the raw value.
                    _renegotiateAt.value = rotation.renegotiateAt?.takeIf { renegotiateAt -> renegotiateAt > 0L }
                    log.d {
                        "EncryptionSDK rebuilt (generation=${refresh.generation}, " +
                            "configVersion=${config.configVersion}, renegotiateAt=${rotation.renegotiateAt})"
                    }
                } catch (ce: CancellationException) { throw ce }
                  catch (t: Throwable) {
                    // Cancellation was rethrown above, so it is never treated as a build failure.
                    // Once any snapshot exists, failures leave waiters untouched and the old
                    // snapshot stays active.
                    if (_activeSnapshot.value == null) {
                        // 初次构建失败时让等待方提前得到失败结果
                        initialBuildFailure.value = t
                    }
                    // Errors from the callback are logged rather than rethrown, so the collector
                    // survives and keeps processing later refreshes.
                    try {
                        onBuildFailure(refresh, t)
                    } catch (ce: CancellationException) { throw ce }
                      catch (inner: Throwable) {
                        log.w(inner) { "EncryptionSDK 构造失败后的自动恢复刷新失败" }
                    }
                    log.w(t) { "EncryptionSDK 构造失败，保留旧安全快照" }
                }
            }
        }
        // If another start call stored its job first, this job is cancelled, leaving exactly one
        // collector running.
        if (!collectJob.compareAndSet(null, newJob)) newJob.cancel()
    }
}
