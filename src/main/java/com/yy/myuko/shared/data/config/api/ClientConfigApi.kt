/*
 * Serves client configuration through two semantic calls: resolve reads the full config map and
 * batchSet writes entries. resolve first checks an in-memory snapshot tied to the caller's
 * identity and an invalidation generation. On a miss it joins or starts one shared network fetch,
 * whose result is cached, written to disk and handed to every waiter. The shared state
 * (cachedResolve, inFlightResolve, resolveGeneration) is only touched under resolveLock, while the
 * network call and the wait happen outside it. batchSet bumps the generation before and after its
 * write, and resolveCachedOrNull reads only the disk copy.
 */
package com.yy.myuko.shared.data.config.api

import arrow.core.Either
import arrow.core.right
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.config.local.ClientConfigDiskCache
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetApiData
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetRequest
import com.yy.myuko.shared.data.config.model.ClientConfigResolveApiData
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 客户端配置 RDIC 门面（经 [SemanticInvoker] 调用语义接口）。
 *
 * - `config.resolve`：拉取完整配置项；进程内短 TTL 缓存 + 单航班去重 + 磁盘拷贝。
 * - `config.batchSet`：批量写入配置项；调用前后各失效一次 resolve 缓存。
 *
 * 缓存：
 * - **进程内**：[cachedResolve]，按 [ResolveIdentity] 与失效代际校验，TTL 为 [resolveCacheTtl]
 * - **磁盘**：[ClientConfigDiskCache]，owner 按 loginState 解析
 * - **Invalidate**：[invalidateResolve]（bump 代际 + 丢弃进程内缓存与进行中拉取 + 磁盘标记 stale）
 *
 * @param authSessionManager 鉴权会话管理器（可选）；用于读取 token 与 loginState 组成请求身份。
 * @param resolveCacheTtl 进程内 [resolve] 缓存短 TTL（默认 60s）。
 * @param timeSource [resolveCacheTtl] 度量所用时钟（默认 [TimeSource.Monotonic]）。
 * @param diskCache 磁盘拷贝（可选；缺省时仅进程内缓存生效）。
 */
class ClientConfigApi(
    rdicInvoker: SemanticInvoker? = null,
    authSessionManager: AuthSessionManager? = null,
    resolveCacheTtl: Duration = RESOLVE_CACHE_TTL,
    timeSource: TimeSource = TimeSource.Monotonic,
    diskCache: ClientConfigDiskCache? = null,
) {
    private val rdicInvoker: SemanticInvoker? = rdicInvoker
    private val authSessionManager: AuthSessionManager? = authSessionManager

    private val resolveCacheTtl: Duration = resolveCacheTtl
    /**
     * Only marks and ages the in-memory snapshot; the disk copy is aged with the disk cache's own
     * now().
     */
    private val timeSource: TimeSource = timeSource
    private val diskCache: ClientConfigDiskCache? = diskCache

    /**
     * A snapshot is reused only while its identity and generation match the current ones and
     * storedAt is younger than resolveCacheTtl, e.g. with the 60s default a snapshot 59s old hits
     * and one 61s old goes to the network.
     */
    class CachedResolve(
        val identity: ResolveIdentity,
        val generation: Long,
        val data: ClientConfigResolveApiData,
        val storedAt: TimeMark,
    )

    /**
     * Two identities are equal only when both token and login state are equal, so a refreshed
     * token or a login change makes the old snapshot and any running fetch unusable for the new
     * caller.
     */
    class ResolveIdentity(
        private val accessToken: String?,
        val loginState: LoginState?,
    ) {
        // token 为 secret，toString 脱敏
        override fun toString(): String = "ResolveIdentity(<redacted>)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResolveIdentity) return false
            if (accessToken != other.accessToken) return false
            if (loginState != other.loginState) return false
            return true
        }

        /**
         * Token hash times 31 plus state hash, with null counting as 0, so equal identities always
         * hash alike.
         */
        override fun hashCode(): Int =
            (accessToken?.hashCode() ?: 0) * 31 + (loginState?.hashCode() ?: 0)
    }

    private var cachedResolve: CachedResolve? = null

    /**
     * Flips to true on the first cold-path log and stays true for the life of this object.
     */
    private val coldLogged = atomic(false)

    // 进行中的拉取（single-flight：多并发 resolve 复用同一个拉取、join 它的结果，
    // 不各自触发独立网络调用）。与 cachedResolve 一起在 resolveLock 内读写。
    class InFlightResolve(
        val identity: ResolveIdentity,
        val generation: Long,
        val result: CompletableDeferred<Either<DomainError, ClientConfigResolveApiData>>,
    )

    /**
     * Cleared by a finishing flight only while it still points at that same flight, and
     * unconditionally by invalidateResolve.
     */
    private var inFlightResolve: InFlightResolve? = null

    // 独立于 cachedResolve 的失效代际：
    // invalidateResolve 每次 bump 一次，在 resolveLock 内进行。
    // 拉取结果仅在「发起时代际 == 当前代际」时入缓存，
    // 否则丢弃——防止拉取期间发生失效后旧快照被回填回缓存。
    private var resolveGeneration = 0L

    /**
     * A coroutine mutex that is not reentrant, so code already holding it must call persistLocked
     * directly and never resolve or invalidateResolve.
     */
    private val resolveLock = Mutex()

    /**
     * Called outside resolveLock, so the identity can change between this read and the cache check
     * that uses it.
     */
    private suspend fun currentIdentity(): ResolveIdentity = ResolveIdentity(
        // 同一次读取 token 与 loginState；读取失败或空白 token 视为 null。
        accessToken = runCatching { authSessionManager?.rdicReadAccessToken() }.getOrNull()?.ifBlank { null },
        loginState = authSessionManager?.loginState?.value,
    )

    /**
     * bump 代际，清空进程内缓存 [cachedResolve] 与进行中的拉取，并将磁盘缓存标记为 stale，
     * 使下一次 [resolve] 重新走网络。
     */
    private suspend fun invalidateResolve() {
        resolveLock.withLock {
            // A fetch already running now fails the generation check in startFlight, e.g. a flight
            // started at generation 3 that finishes after this moves it to 4 still answers its
            // waiters but is never cached or persisted.
            resolveGeneration += 1
            cachedResolve = null
            // The next resolve starts a new fetch instead of joining the superseded one, which
            // still completes its own waiters.
            inFlightResolve = null
            // 磁盘缓存标记 stale；失败仅记日志。
            runCatching { diskCache?.markAllStale() }
                .onFailure { log.w(it) { "config.resolve markStale failed" } }
        }
    }

    /** 每进程仅发一次冷路径 diag 日志（不刷屏）。 */
    private fun logColdOnce(source: String, ageSeconds: Long) {
        // compareAndSet lets exactly one caller, even among concurrent ones, emit the line; every
        // later call does nothing.
        if (coldLogged.compareAndSet(expect = false, update = true)) {
            log.i { "ClientConfig event=resolve_cold source=$source ageS=$ageSeconds" }
        }
    }

    /** 持 [resolveLock] 调用：configs 非空且 owner 可解析时落盘。 */
    private fun persistLocked(identity: ResolveIdentity, data: ClientConfigResolveApiData) {
        val cache = diskCache ?: return
        // An empty result is never written, so it leaves whatever copy is already on disk
        // unchanged.
        if (data.configs.isEmpty()) return
        // An Unknown login state or a logged-in user with a blank id yields no owner, and nothing
        // is written.
        val owner = diskOwnerOf(identity.loginState) ?: return
        runCatching { cache.write(owner, data.configs) }
            .onSuccess { log.d { "config.resolve persisted keys=${data.configs.size}" } }
            .onFailure { log.w(it) { "config.resolve persist failed" } }
    }

    /**
     * 批量写入客户端配置项（`config.batchSet`）。
     *
     * 调用前失效一次 resolve 缓存；调用结束后（成功或失败）在 [NonCancellable] 中再失效一次。
     *
     * @param request 批量写入请求。
     * @return 成功：[ClientConfigBatchSetApiData]；失败：[DomainError]。
     */
    suspend fun batchSet(
        request: ClientConfigBatchSetRequest,
    ): Either<DomainError, ClientConfigBatchSetApiData> {
        // Invalidating first keeps resolve from serving a pre-write snapshot while the write is in
        // progress.
        invalidateResolve()
        try {
            return rdicInvoker.invokeSemantic(
                "config.batchSet",
                rdicParamsJson.encodeToString<ClientConfigBatchSetRequest>(request),
                ClientConfigBatchSetApiData.serializer(),
                authSessionManager,
                false,
            )
        } finally {
            // Runs even when the call throws or the caller is cancelled, so a fetch that began
            // during the write and may carry pre-write data is neither cached nor persisted.
            withContext(NonCancellable) { invalidateResolve() }
        }
    }

    /**
     * 拉取远端客户端配置项（`config.resolve`），允许命中进程内短 TTL 缓存。
     *
     * @return 成功：[ClientConfigResolveApiData]；失败：[DomainError]。
     */
    suspend fun resolve(): Either<DomainError, ClientConfigResolveApiData> = resolve(false)

    /**
     * 只读磁盘缓存：owner 不可解析 / 读取失败 / stale / configs 为空时返回 null。不触发网络。
     */
    suspend fun resolveCachedOrNull(): Map<String, String>? {
        val cache = diskCache ?: return null
        // Uses the same owner mapping as persistLocked, so a guest reads the guest copy and a user
        // reads only the copy written under their userId.
        val owner = diskOwnerOf(authSessionManager?.loginState?.value) ?: return null
        val saved = runCatching { cache.read(owner) }.getOrNull()
            ?.takeIf { !(it.stale || it.configs.isEmpty()) }
            ?: return null
        // The difference is divided by 1000, truncated and clamped at zero, e.g. 12,500 gives 12
        // and a negative difference gives 0.
        logColdOnce("disk", ((cache.now() - saved.savedAt) / 1000).coerceAtLeast(0L))
        return saved.configs
    }

    /**
     * 拉取远端客户端配置项（`config.resolve`）。
     *
     * @param fresh true = 跳过短 TTL 缓存（仍会 join 同身份同代际的进行中拉取）；false = 可命中缓存。
     * @return 成功：[ClientConfigResolveApiData]；失败：[DomainError]。
     */
    suspend fun resolve(fresh: Boolean): Either<DomainError, ClientConfigResolveApiData> {
        val identity = currentIdentity()
        val joined: InFlightResolve
        val started: Boolean
        // 持 resolveLock 串行化：cache-hit 判定与 inFlight 注册原子化。
        resolveLock.withLock {
            // fresh=true 跳过短 TTL 缓存；同身份 + 同代际 + 未过期才复用。
            if (!fresh) {
                val cached = cachedResolve
                // Any change of identity or generation means the snapshot belongs to another
                // caller or predates an invalidation.
                if (cached != null && cached.identity == identity && cached.generation == resolveGeneration &&
                    cached.storedAt.elapsedNow() < resolveCacheTtl
                ) {
                    log.d { "config.resolve cache-hit ageMs=${cached.storedAt.elapsedNow().inWholeMilliseconds}" }
                    // Returns from resolve itself out of the inline lambda; withLock still
                    // releases the mutex on the way out.
                    return cached.data.right()
                }
            }
            // single-flight：同身份 + 同代际才复用，绝不把跨身份 / 旧代际结果 join 上来
            val existing = inFlightResolve?.takeIf {
                // Fresh callers also join here, so fresh skips only the snapshot, never a fetch
                // already running for the same identity and generation.
                it.identity == identity && it.generation == resolveGeneration
            }
            if (existing != null) {
                log.d { "config.resolve join-inflight fresh=$fresh" }
                joined = existing
                started = false
            } else {
                // The generation captured here is what startFlight later compares against the
                // current one to decide whether the data may be cached.
                val created = InFlightResolve(
                    identity,
                    resolveGeneration,
                    CompletableDeferred(),
                )
                inFlightResolve = created
                joined = created
                started = true
            }
        }

        if (started) {
            log.d { "config.resolve new-flight fresh=$fresh" }
            // The fetch runs on the caller's dispatcher when there is one, otherwise on
            // Dispatchers.Default.
            startFlight(joined, coroutineContext[ContinuationInterceptor] ?: Dispatchers.Default)
        }

        // 在 resolveLock 之外等待拉取结果。
        return joined.result.await()
    }

    /**
     * 在独立 scope 中发起一次网络拉取。结果在 [NonCancellable] 中按代际与身份写入进程内缓存并落盘，
     * 随后完成 [flight] 的 deferred（调用抛出异常时以该异常完成）。
     */
    private fun startFlight(flight: InFlightResolve, context: CoroutineContext) {
        // The scope has its own SupervisorJob and no parent, so cancelling the caller that started
        // the flight cancels only that caller's await while the fetch keeps running for the other
        // waiters.
        CoroutineScope(SupervisorJob() + context + CoroutineName("config.resolve"))
            .launch(start = CoroutineStart.UNDISPATCHED) {
                // A thrown exception is captured as the outcome so the lock bookkeeping below
                // still runs before waiters are woken.
                val outcome = runCatching {
                    rdicInvoker.invokeSemantic(
                        "config.resolve",
                        "{}",
                        ClientConfigResolveApiData.serializer(),
                        authSessionManager,
                        true,
                    )
                }
                // This bookkeeping finishes before the deferred is completed, so a woken waiter
                // that calls resolve again already sees the new snapshot.
                withContext(NonCancellable) {
                    // Null both when the call threw and when it returned a DomainError; only a
                    // successful value can be cached.
                    val data = outcome.getOrNull()?.getOrNull()
                    // 在持锁前重新读取当前身份，用于判断拉取期间身份是否变化。
                    val currentIdentity = if (data != null) currentIdentity() else null
                    resolveLock.withLock {
                        // Comparing by reference keeps a finishing flight from clearing a newer
                        // flight that replaced it after an invalidation.
                        if (inFlightResolve === flight) inFlightResolve = null
                        // 仅在拉取成功、代际未变且身份未变时入缓存并落盘。
                        if (data != null &&
                            flight.generation == resolveGeneration &&
                            flight.identity == currentIdentity
                        ) {
                            cachedResolve = CachedResolve(
                                flight.identity,
                                flight.generation,
                                data,
                                timeSource.markNow(),
                            )
                            persistLocked(flight.identity, data)
                        }
                    }
                    // 本拉取完成后记一次冷路径日志（区分网络结果 / 无结果）。
                    logColdOnce(if (data != null) "network" else "default", if (data != null) 0 else -1)
                }
                // 唤醒所有等待者：成功返回结果，异常则以异常完成。
                outcome.exceptionOrNull()?.let { flight.result.completeExceptionally(it) }
                    ?: flight.result.complete(outcome.getOrThrow())
            }
    }

    /** 磁盘缓存 owner：已登录 = userId（空白则 null）；登出或无登录态 = "guest"；Unknown = null。 */
    private fun diskOwnerOf(loginState: LoginState?): String? = when (loginState) {
        // A missing login state is treated as logged out and shares the guest copy.
        null, LoginState.LoggedOut -> "guest"
        is LoginState.LoggedIn -> loginState.userId?.takeIf { it.isNotBlank() }
        LoginState.Unknown -> null
    }

    private companion object {
        private val log = Logger.withTag("ClientConfigApi")
        /**
         * Used when the constructor gets no resolveCacheTtl.
         */
        private val RESOLVE_CACHE_TTL: Duration = 60.seconds
    }
}
