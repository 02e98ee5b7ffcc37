/*
 * Caches the membership catalog and the user's current membership status in state flows. Both
 * flows are seeded at construction from persisted JSON and later refreshed from the catalog and
 * welfare APIs. Catalog fetches are merged per account through a coalescer. Status refreshes are
 * serialized by a mutex, skipped within a 30-second soft TTL, and derive the membership from VIP
 * info plus the catalog's paid levels. Owner id, last refresh time, the provisional and adoption
 * flags and a generation counter are updated under stateLock after construction; any
 * account-boundary change bumps the generation so that an in-flight refresh discards its result.
 */
package com.yy.myuko.shared.data.membership

import arrow.core.Either
import com.yy.myuko.shared.data.membership.api.InFlightRequestCoalescer
import com.yy.myuko.shared.data.membership.api.MembershipCatalogApi
import com.yy.myuko.shared.data.membership.local.MembershipSettings
import com.yy.myuko.shared.data.membership.local.PersistedMembershipIdentity
import com.yy.myuko.shared.data.membership.mapper.toDomain
import com.yy.myuko.shared.data.membership.model.MembershipCatalogApiData
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.data.welfare.mapper.toDomain
import com.yy.myuko.shared.domain.ad.AdGateDenyMemo
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.error.MembershipError
import com.yy.myuko.shared.domain.membership.error.toMembershipError
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipDeriveLog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallbackLog
import com.yy.myuko.shared.domain.membership.model.MembershipTopLevelConflictLog
import com.yy.myuko.shared.domain.membership.model.deriveCurrentMembership
import com.yy.myuko.shared.domain.welfare.model.displayTiers
import kotlin.jvm.internal.Ref
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The two function parameters are called at each decision point rather than read once, so every
 * refresh sees the current session user and login state.
 */
@OptIn(ExperimentalTime::class)
internal class MembershipRepositoryImpl(
    private val api: MembershipCatalogApi,
    private val settings: MembershipSettings,
    private val welfareApi: WelfareApi,
    private val currentUserIdProvider: () -> String?,
    private val isLoginPending: () -> Boolean,
) : MembershipRepository {
    companion object {
        /**
         * ignoreUnknownKeys lets stored or API JSON with extra fields still decode; any other
         * decode failure ends in null through runCatching.
         */
        private val json = Json { ignoreUnknownKeys = true }

        // 会员状态的软 TTL:未强制刷新且上次刷新在此时长内时直接返回内存中的会员状态。
        private val STATUS_SOFT_TTL = 30.seconds
    }

    // 以下状态在构造期间由 loadPersistedMembership 写入,因此声明在 _currentMembership 之前。
    private var cachedOwnerUserId: String? = null
    /**
     * Stays null until a server refresh succeeds in this process, so a snapshot read from disk
     * never satisfies the soft TTL or isServerConfirmedFor on its own.
     */
    private var lastStatusRefreshAt: Instant? = null
    /**
     * Set when an ownerless snapshot is adopted; consumeLegacyAdoptionRefresh hands it out once.
     */
    private var legacyAdoptionRefreshPending: Boolean = false

    // 无 owner 的旧快照在登录进行中被临时展示,待登录结果裁决:确定账号则收养,否则清除。
    private var provisionalLegacySnapshot: Boolean = false

    // 账号边界变化时递增;刷新结果只在请求前后同代时才写入内存与磁盘。
    private var statusGeneration: Long = 0L

    /**
     * Must be initialized before _currentMembership, because loadPersistedMembership reads
     * _catalog.value and findLevel during construction.
     */
    private val _catalog = MutableStateFlow<MembershipCatalog?>(loadPersisted())
    override val catalog: StateFlow<MembershipCatalog?> = _catalog.asStateFlow()

    private val _currentMembership = MutableStateFlow(loadPersistedMembership())
    override val currentMembership: StateFlow<CurrentMembership?> = _currentMembership.asStateFlow()

    // 串行化会员状态刷新(软 TTL 判定、接口调用与缓存更新)。
    private val refreshMutex = Mutex()

    // 按当前账号合并并发的目录拉取。
    private val catalogFlights = InFlightRequestCoalescer<Either<MembershipError, MembershipCatalog>>()
    /**
     * Monitor for the mutable fields above; its blocks contain no suspension points, so it is
     * never held across an API call.
     */
    private val stateLock = Any()

    /**
     * Returns null whenever no catalog is loaded yet.
     */
    fun findLevel(levelId: String?): MembershipLevel? = _catalog.value?.findById(levelId)

    /**
     * The current user id is the coalescing key, so concurrent callers for the same account share
     * a single fetchCatalog.
     */
    override suspend fun refreshCatalog(): Either<MembershipError, MembershipCatalog> =
        catalogFlights.run(currentUserIdProvider()) { fetchCatalog() }

    // 强制拉取目录,与并发请求按账号合并。
    override suspend fun forceRefreshCatalog(): Either<MembershipError, MembershipCatalog> =
        catalogFlights.run(currentUserIdProvider(), true) { fetchCatalog() }

    private suspend fun fetchCatalog(): Either<MembershipError, MembershipCatalog> {
        // On a Left the previously loaded catalog stays in place; only success replaces it.
        return when (val result = api.getCatalog()) {
            is Either.Left -> Either.Left(result.value.toMembershipError())
            is Either.Right -> {
                val domain = result.value.toDomain()
                _catalog.value = domain
                // 持久化失败不影响返回结果,内存中的目录仍然保留。
                runCatching {
                    settings.saveCatalogJson(json.encodeToString(result.value))
                }
                Either.Right(domain)
            }
        }
    }

    private fun loadPersisted(): MembershipCatalog? {
        // A missing entry and unreadable JSON both give null, so a corrupt cache starts empty
        // instead of failing construction.
        val raw = settings.readCatalogJson() ?: return null
        return runCatching { json.decodeFromString<MembershipCatalogApiData>(raw).toDomain() }.getOrNull()
    }

    // 冷启动读回会员快照:快照归属与当前会话账号不符时清除;无 owner 的旧快照在已有会话时收养,
    // 登录进行中时临时展示。
    private fun loadPersistedMembership(): CurrentMembership? {
        val raw = settings.readMembershipJson() ?: return null
        val identity = runCatching { json.decodeFromString<PersistedMembershipIdentity>(raw) }.getOrNull() ?: return null
        val sessionUserId = currentUserIdProvider()
        // Branches, traced: owner null with session "u1" adopts the snapshot as u1 and rewrites it
        // with that owner; owner null, no session, login pending keeps it provisionally; owner
        // null, no session, nothing pending deletes it; owner "u1" with session "u2" or null
        // deletes it; owner "u1" with session "u1" keeps it.
        if (identity.ownerUserId == null && sessionUserId != null) {
            cachedOwnerUserId = sessionUserId
            legacyAdoptionRefreshPending = true
            runCatching {
                settings.saveMembershipJson(json.encodeToString(identity.copy(ownerUserId = sessionUserId)))
            }
        } else if (identity.ownerUserId == null && isLoginPending()) {
            // cachedOwnerUserId stays null here, so the snapshot is shown but counts as
            // unconfirmed until resolveProvisionalMembership decides.
            provisionalLegacySnapshot = true
        } else if (identity.ownerUserId == null || identity.ownerUserId != sessionUserId) {
            runCatching { settings.removeMembership() }
            return null
        } else {
            cachedOwnerUserId = identity.ownerUserId
        }
        // 快照有 expireTime 且已过期 ⇒ isVip 视作过期;没有则沿用 isVip 原值。
        val now = Clock.System.now()
        val expireTime = identity.expireTimeEpochMs?.let { Instant.fromEpochMilliseconds(it) }
        // An expiry earlier than or equal to now turns a stored isVip of true into false; a null
        // expiry keeps the stored flag.
        val expiredAtLastCheck = expireTime != null && expireTime <= now
        val isVip = identity.isVip && !expiredAtLastCheck
        val tiers = identity.tiers.map { it.toDomain() }
        // The fallback callback sets this flag, so the derive log can record whether tier fallback
        // happened.
        val tierFallbackUsed = Ref.BooleanRef()
        // The catalog's last paid level, or null without a catalog, is passed as the top level;
        // both callbacks log with the "snapshot" tag.
        val derived = deriveCurrentMembership(
            isVip,
            identity.levelId,
            expireTime,
            ::findLevel,
            tiers,
            now,
            _catalog.value?.paidLevels()?.lastOrNull(),
            {
                tierFallbackUsed.element = true
                MembershipTierFallbackLog.report(it, "snapshot")
            },
            { MembershipTopLevelConflictLog.report(it, "snapshot") },
        )
        MembershipDeriveLog.report(
            "snapshot",
            derived,
            tierFallbackUsed.element,
            identity.levelId,
            _catalog.value?.configVersion,
        )
        return derived
    }

    // 先按 ISO-8601 解析;失败时把空格换成 'T' 按系统时区的本地时间解析;都失败返回 null。
    private fun parseExpireTime(raw: String?): Instant? {
        if (raw.isNullOrBlank()) return null
        // An ISO instant with an offset parses here. A value shaped "yyyy-MM-dd HH:mm:ss" fails
        // here, becomes "yyyy-MM-ddTHH:mm:ss" below, and is read as system-local time.
        runCatching { Instant.parse(raw) }.getOrNull()?.let { return it }
        return runCatching {
            LocalDateTime.parse(raw.replace(' ', 'T')).toInstant(TimeZone.currentSystemDefault())
        }.getOrNull()
    }

    // 给无 owner 的已持久化快照标上账号;写回失败时忽略。
    private fun stampLegacySnapshotOwner(stampOwner: String) {
        runCatching {
            val raw = settings.readMembershipJson() ?: return
            val identity = json.decodeFromString<PersistedMembershipIdentity>(raw)
            // A snapshot that already has an owner is left unchanged; the return exits the whole
            // function, since runCatching is inline.
            if (identity.ownerUserId != null) return
            settings.saveMembershipJson(json.encodeToString(identity.copy(ownerUserId = stampOwner)))
        }
    }

    override fun clearCurrentMembership() {
        synchronized(stateLock) {
            // The generation is bumped first, so any refresh that captured the old value skips its
            // write.
            statusGeneration++
            _currentMembership.value = null
            lastStatusRefreshAt = null
            cachedOwnerUserId = null
            provisionalLegacySnapshot = false
            legacyAdoptionRefreshPending = false
        }
        // Disk removal runs outside the lock, and a failure is ignored because memory is already
        // cleared.
        runCatching { settings.removeMembership() }
    }

    override fun consumeLegacyAdoptionRefresh(): Boolean = synchronized(stateLock) {
        // Returns true at most once per adoption, then false until the next one.
        legacyAdoptionRefreshPending.also { legacyAdoptionRefreshPending = false }
    }

    override fun resolveProvisionalMembership(ownerUserId: String?): Boolean {
        synchronized(stateLock) {
            // A false result tells the caller there was nothing provisional to resolve.
            if (!provisionalLegacySnapshot) return false
            provisionalLegacySnapshot = false
            if (ownerUserId != null) {
                // 临时展示的旧快照归属该账号。
                cachedOwnerUserId = ownerUserId
                legacyAdoptionRefreshPending = true
                stampLegacySnapshotOwner(ownerUserId)
            } else {
                // Rejecting the snapshot wipes memory and disk like clearCurrentMembership, but
                // leaves legacyAdoptionRefreshPending untouched.
                statusGeneration++
                _currentMembership.value = null
                lastStatusRefreshAt = null
                cachedOwnerUserId = null
                runCatching { settings.removeMembership() }
            }
        }
        return true
    }

    override fun isServerConfirmedFor(userId: String?): Boolean {
        if (userId == null) return false
        return synchronized(stateLock) {
            // All four must hold, so a provisional or cold-start snapshot, or one owned by another
            // account, never counts as confirmed.
            !provisionalLegacySnapshot &&
                cachedOwnerUserId == userId &&
                lastStatusRefreshAt != null &&
                _currentMembership.value != null
        }
    }

    override suspend fun refreshCurrentMembership(
        forceRefresh: Boolean,
    ): Either<MembershipError, CurrentMembership> {
        return refreshMutex.withLock {
            val sessionUserId = currentUserIdProvider()
            // A provisional snapshot is settled once the login outcome is known: a session exists,
            // or login is no longer pending. While login is pending with no session, it stays
            // provisional.
            if (sessionUserId != null || !isLoginPending()) resolveProvisionalMembership(sessionUserId)
            val ownerChanged = synchronized(stateLock) {
                // Example: the cached state is owned by "a" and the session is now "b", or there
                // is no session. Memory is wiped here and disk below, before any fetch.
                if (_currentMembership.value != null && cachedOwnerUserId != sessionUserId) {
                    statusGeneration++
                    _currentMembership.value = null
                    lastStatusRefreshAt = null
                    cachedOwnerUserId = null
                    true
                } else {
                    false
                }
            }
            if (ownerChanged) runCatching { settings.removeMembership() }
            // Read after any wipe above, so this request's own clear does not invalidate its
            // result.
            val requestGeneration = synchronized(stateLock) { statusGeneration }
            val now = Clock.System.now()
            val cached = _currentMembership.value
            val lastRefreshAt = lastStatusRefreshAt
            // Example: a refresh 10 s ago with forceRefresh false returns the cache with no
            // network call; at 30 s or later it refetches. The return inside withLock releases the
            // mutex.
            if (!forceRefresh &&
                cached != null &&
                lastRefreshAt != null &&
                now - lastRefreshAt < STATUS_SOFT_TTL
            ) {
                return Either.Right(cached)
            }
            // 派生会员等级需要目录,目录尚未加载时先拉取。
            if (_catalog.value == null) refreshCatalog()
            // An API failure is mapped to MembershipError, and the cached state and disk stay
            // unchanged.
            when (val vipInfoResult = welfareApi.getVipCenterInfo(forceRefresh)) {
                is Either.Left -> Either.Left(vipInfoResult.value.toMembershipError())
                is Either.Right -> {
                    val info = vipInfoResult.value.toDomain()
                    val expireTime = parseExpireTime(info.expireTime)
                    val baseTiers = displayTiers(info)
                    val tierFallbackUsed = Ref.BooleanRef()
                    val derived = deriveCurrentMembership(
                        info.isVip,
                        info.currentLevelId,
                        expireTime,
                        ::findLevel,
                        baseTiers,
                        now,
                        _catalog.value?.paidLevels()?.lastOrNull(),
                        {
                            tierFallbackUsed.element = true
                            MembershipTierFallbackLog.report(it, "vip.info")
                        },
                        { MembershipTopLevelConflictLog.report(it, "vip.info") },
                    )
                    MembershipDeriveLog.report(
                        "vip.info",
                        derived,
                        tierFallbackUsed.element,
                        info.currentLevelId,
                        _catalog.value?.configVersion,
                    )
                    // The raw isVip and base tiers are stored rather than the derived result, so a
                    // cold start re-derives them and reapplies expiry.
                    val persisted = PersistedMembershipIdentity(
                        isVip = info.isVip,
                        levelId = info.currentLevelId,
                        expireTimeEpochMs = expireTime?.toEpochMilliseconds(),
                        tiers = baseTiers.map { it.toPersisted() },
                        ownerUserId = sessionUserId,
                    )
                    synchronized(stateLock) {
                        // Both checks must pass, else the result is still returned to the caller
                        // but not stored. Example: clearCurrentMembership during the API call
                        // bumps the generation, so this write is skipped.
                        if (statusGeneration == requestGeneration && currentUserIdProvider() == sessionUserId) {
                            // 会员状态变化时清除广告门禁的拒绝记忆。
                            val prev = _currentMembership.value
                            // The derived value is compared with equals, so an unchanged status
                            // keeps the ad gate's deny memo.
                            if (prev != derived) AdGateDenyMemo.clear()
                            _currentMembership.value = derived
                            // The timestamp comes from before the request, so the soft TTL counts
                            // from request start.
                            lastStatusRefreshAt = now
                            cachedOwnerUserId = sessionUserId
                            runCatching { settings.saveMembershipJson(json.encodeToString(persisted)) }
                        }
                    }
                    Either.Right(derived)
                }
            }
        }
    }
}
