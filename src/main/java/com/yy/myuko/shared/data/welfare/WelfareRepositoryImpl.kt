package com.yy.myuko.shared.data.welfare

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.data.welfare.local.WelfareCacheSettings
import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings
import com.yy.myuko.shared.data.welfare.mapper.toDomain
import com.yy.myuko.shared.data.welfare.mapper.toPrivilegeSupplyConfig
import com.yy.myuko.shared.data.welfare.model.BindInviteCodeRequest
import com.yy.myuko.shared.data.welfare.model.ClaimActivityRequest
import com.yy.myuko.shared.data.welfare.model.MakeupSignInRequest
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData
import com.yy.myuko.shared.data.welfare.model.SubscribeRequest
import com.yy.myuko.shared.data.welfare.model.SubscribeStatusRequest
import com.yy.myuko.shared.data.welfare.model.TaskCompleteRequest
import com.yy.myuko.shared.data.welfare.model.WatchProgressReportRequest
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.error.toWelfareError
import com.yy.myuko.shared.domain.welfare.error.toWelfareWriteError
import com.yy.myuko.shared.domain.welfare.model.BindInviteCodeResult
import com.yy.myuko.shared.domain.welfare.model.ClaimResult
import com.yy.myuko.shared.domain.welfare.model.ExchangeOrderStatus
import com.yy.myuko.shared.domain.welfare.model.InviteInfo
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.domain.welfare.model.ReportShareResult
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatusResult
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.SubscribeResult
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.TaskCompleteResult
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareHub
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot
import com.yy.myuko.shared.domain.welfare.model.asOfflineSkeleton
import com.yy.myuko.shared.domain.welfare.model.welfareBusinessDateOfEpochMs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [WelfareRepository] 实现：透传 [WelfareApi] + Mapper 转 Domain model
 * + 错误码映射。
 *
 * 缓存：[getTaskList] 仅对默认任务组（category=null）读写缓存。在线成功 → best-effort 写入 blob
 * 缓存（当前用户命名空间）；联网失败 → 离线骨架（[TaskCenterInfo.asOfflineSkeleton]）。
 * 分类组合（category≠null）不读写缓存。
 *
 * [cache] 为 null → 不读写缓存：成功直接透传，失败原样上抛。
 *
 * [authSessionManager] 仅用于取当前会话主体（未注入或登录态未知 → 匿名槽位）。
 *
 * [cacheDispatcher] 默认 [Dispatchers.IO]，测试可注入受控 dispatcher。
 *
 * [pageCache] 福利页快照的多槽位 blob（签到日历 / 观看进度 / VIP 信息 / VIP 套餐 / 任务列表）。
 * 在线成功 → 写缓存；null → 上述读写全跳过。
 */
internal class WelfareRepositoryImpl(
    private val welfareApi: WelfareApi,
    private val cache: WelfareCacheSettings? = null,
    private val authSessionManager: AuthSessionManager? = null,
    private val cacheDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val pageCache: WelfarePageCacheSettings? = null,
) : WelfareRepository {

    // 最近一次拉取的签到奖励预览（owner、数据、拉取时刻）。签到成功时若同 owner 且同一福利日，
    // 随今日已签标记一并写入页缓存。
    private var lastFetchedRewardPreview: Triple<String, RewardPreviewApiData, Long>? = null

    // 串行化页缓存的读、写与清空。
    private val pageCacheMutex = Mutex()

    /**
     * True when both epoch-millisecond instants map to the same welfare business date. signIn uses
     * it to decide whether the remembered reward preview is still current, and also hands it to
     * the page cache.
     */
    internal fun isSameWelfareDay(first: Long, second: Long): Boolean =
        welfareBusinessDateOfEpochMs(first) == welfareBusinessDateOfEpochMs(second)

    // 当前会话的任务列表缓存命名空间。
    private fun ownerKey(): String = when (val login = authSessionManager?.loginState?.value) {
        is LoginState.LoggedIn -> "user:${login.userId ?: ""}"

        // A logged-in user with a null id still gets the key "user:" with nothing after it. A
        // missing manager, a null state or any other state falls to "anon", so unlike
        // pageCacheOwnerKey this never returns null and the task blob always has a slot.
        LoginState.LoggedOut -> "logged-out"

        else -> "anon"
    }

    /**
     * 当前福利页快照的命名空间。
     * - 已登录：`user:<userId>`；userId 未知或为空白 → null（跳过缓存）。
     * - 已登出 → "logged-out"；其余 → null。
     */
    private fun pageCacheOwnerKey(): String? = when (val login = authSessionManager?.loginState?.value) {
        is LoginState.LoggedIn -> login.userId?.let { pageCacheOwnerKeyOf(it) }

        // The unknown or anonymous case yields null here, which makes writePageCache and
        // getWelfarePageSnapshot skip the page cache entirely.
        LoginState.LoggedOut -> "logged-out"

        else -> null
    }

    /** 指定 userId 的页快照命名空间。空白 userId → null。 */
    private fun pageCacheOwnerKeyOf(userId: String): String? = if (userId.isBlank()) null else "user:$userId"

    /**
     * 读当前用户的任务中心 blob 缓存：
     * - 无缓存 → null；
     * - [isUsable] 按落盘时刻判定不可用 → null（默认始终可用）；
     * - 否则转为 [asOfflineSkeleton] 离线骨架。
     * 由 [getTaskList] 联网失败兜底时调用。
     */
    private suspend fun readCachedSkeleton(
        isUsable: (Long?) -> Boolean = { true },
    ): TaskCenterInfo? {
        // Without a blob cache there is nothing to fall back to, so getTaskList returns the
        // original error.
        val c = cache ?: return null

        return withContext(cacheDispatcher) {
            // The owner is resolved at read time, so after a session switch the skeleton comes
            // from the new owner's slot.
            val owner = ownerKey()
            // The predicate receives the stored save time, which may be null; with the default
            // predicate nothing is rejected.
            if (!isUsable(c.savedAtMs(owner))) return@withContext null

            val resp = c.read(owner) ?: return@withContext null

            resp.toDomain()?.asOfflineSkeleton()
        }
    }

    // 仅在锁内且 owner 仍是当前页缓存 owner 时写入，避免登出 / 切号后写进旧命名空间；写入不随调用方取消而中断。
    private suspend fun writePageCache(
        ownerKey: String?,
        write: (WelfarePageCacheSettings, String) -> Unit,
    ) {
        val c = pageCache ?: return

        // A null owner means the session had no page-cache slot when the request started (an
        // unknown session or a blank user id), so nothing is written.
        ownerKey ?: return

        // Once reached, the lock acquisition and disk write finish even if the caller is
        // cancelled, so a payload fetched successfully is not dropped midway.
        withContext(NonCancellable) {
            pageCacheMutex.withLock {
                // Compares the owner at lock time with the owner captured before the request. For
                // example, if the owner was captured as "user:42" and the user logs out during the
                // request, the key is now "logged-out" and the write is discarded.
                if (ownerKey != pageCacheOwnerKey()) return@withLock

                // The write lambda runs on cacheDispatcher while the lock is still held. The
                // reward-preview lambda also sets lastFetchedRewardPreview here, so every change
                // to that field in this class happens under the mutex.
                withContext(cacheDispatcher) { write(c, ownerKey) }
            }
        }
    }

    /**
     * Wipes every slot and forgets the remembered preview under the same lock as the writes. It
     * returns Unit whether or not a page cache was injected.
     */
    override suspend fun clearWelfarePageSnapshot() =
        pageCache?.let {
            pageCacheMutex.withLock {
                lastFetchedRewardPreview = null
                withContext(cacheDispatcher) { it.clearPageSnapshot() }
            }
        } ?: Unit

    /**
     * Clears only the given user's namespace; a blank userId produces no owner, so nothing
     * happens.
     */
    override suspend fun clearWelfarePageSnapshotOf(userId: String) {
        val c = pageCache ?: return

        val owner = pageCacheOwnerKeyOf(userId) ?: return

        pageCacheMutex.withLock {
            // The remembered preview is dropped only when it belongs to this user, so a preview
            // held for another session survives.
            if (lastFetchedRewardPreview?.first == owner) lastFetchedRewardPreview = null
            withContext(cacheDispatcher) { c.clearPageSnapshotOf(owner) }
        }
    }

    /**
     * Returns null when no page cache is injected or the session has no page owner.
     */
    override suspend fun getWelfarePageSnapshot(): WelfarePageSnapshot? {
        val c = pageCache ?: return null

        val owner = pageCacheOwnerKey() ?: return null

        // Holding the mutex keeps this load from running at the same time as a write or clear
        // issued by this repository.
        return pageCacheMutex.withLock {
            withContext(cacheDispatcher) { c.loadPageSnapshot(owner) }
        }
    }

    override suspend fun getSignInRewardPreview(): Either<WelfareError, SignInCalendar> {
        // The owner is captured before the network call, so the payload is stored only if the same
        // session still holds when writePageCache takes the lock.
        val owner = pageCacheOwnerKey()

        val resp = welfareApi.getSignInRewardPreview()

        resp.getOrNull()?.let {
            writePageCache(owner) { c, k ->
                val now = currentTimeMillis()
                // Remembers the raw preview with its owner key and fetch time, so that a signIn
                // later on the same welfare day can write it back together with the signed mark.
                lastFetchedRewardPreview = Triple(k, it, now)
                c.writeRewardPreview(k, it, now)
            }
        }

        // The cache write happens before mapping, and only a Right payload is written; a failure
        // writes nothing and becomes a WelfareError.
        return resp.map { it.toDomain() }.mapLeft { it.toWelfareError() }
    }

    override suspend fun getWatchProgressStatus(): Either<WelfareError, WatchDurationProgress> {
        val owner = pageCacheOwnerKey()

        val resp = welfareApi.getWatchProgressStatus()

        resp.getOrNull()?.let { writePageCache(owner) { c, k -> c.writeWatchProgress(k, it) } }

        return resp.map { it.toDomain() }.mapLeft { it.toWelfareError() }
    }

    /**
     * A pure pass-through with no caching; taskCode, dedupKey and deltaSeconds go into the request
     * unchanged.
     */
    override suspend fun reportWatchProgress(
        taskCode: String,
        dedupKey: String,
        deltaSeconds: Int,
    ): Either<WelfareError, WatchDurationProgress> =
        welfareApi
            .reportWatchProgress(WatchProgressReportRequest(taskCode, dedupKey, deltaSeconds))
            .map { it.toDomain() }
            .mapLeft { it.toWelfareError() }

    /**
     * The no-argument overload delegates with forceRefresh=false, so both overloads share one
     * cache path.
     */
    override suspend fun getVipCenterInfo(): Either<WelfareError, VipCenterInfo> = getVipCenterInfo(false)

    override suspend fun getVipCenterInfo(forceRefresh: Boolean): Either<WelfareError, VipCenterInfo> {
        val owner = pageCacheOwnerKey()

        // forceRefresh is only forwarded to the API, and the cache write is the same either way.
        val resp = welfareApi.getVipCenterInfo(forceRefresh)

        resp.getOrNull()?.let { writePageCache(owner) { c, k -> c.writeVipCenterInfo(k, it) } }

        return resp.map { it.toDomain() }.mapLeft { it.toWelfareError() }
    }

    /**
     * Same delegation as getVipCenterInfo, with forceRefresh=false.
     */
    override suspend fun getVipPlans(): Either<WelfareError, VipPlansResult> = getVipPlans(false)

    override suspend fun getVipPlans(forceRefresh: Boolean): Either<WelfareError, VipPlansResult> {
        val owner = pageCacheOwnerKey()

        val resp = welfareApi.getVipPlans(forceRefresh)

        resp.getOrNull()?.let { writePageCache(owner) { c, k -> c.writeVipPlans(k, it) } }

        return resp.map { it.toDomain() }.mapLeft { it.toWelfareError() }
    }

    override suspend fun getTaskList(category: String?): Either<WelfareError, TaskCenterInfo> {
        // 仅默认任务组（category == null）读写缓存，联网失败时回退离线骨架。
        val cacheable = category == null

        // Two keys are needed. The page-cache owner may be null, while the blob owner never is.
        // Both are captured before the request so that each write can be checked against the
        // session as it was when the request started.
        val owner = pageCacheOwnerKey()

        val taskOwner = ownerKey()

        val resp = welfareApi.getTaskList(category)

        val live = resp.getOrNull()

        if (cacheable) {
            // A local copy of the property lets the null check below smart-cast it.
            val cache = cache

            if (live != null && cache != null && CachePolicy.canWrite("welfare_page") && taskOwner == ownerKey()) {
                // The task blob is keyed by ownerKey() captured before the request, and the write is
                // dropped if the session changed meanwhile. An unknown or missing session maps to
                // "anon", and CachePolicy must allow writes for "welfare_page".
                withContext(cacheDispatcher) { cache.write(taskOwner, live) }
            }

            // The page-cache write is not gated by CachePolicy or by the blob owner check. It
            // needs only a live payload, the default group and a non-null page owner.
            live?.let { writePageCache(owner) { c, k -> c.writeTaskList(k, it) } }
        }

        return when (resp) {
            is Either.Right -> Either.Right(resp.value.toDomain())

            is Either.Left -> {
                // A non-default category never falls back. For example, if category "daily" fails,
                // the call returns Left even when a default-group blob exists.
                val fallback =
                    if (!cacheable || !CachePolicy.canFallbackOnError("welfare_page")) {
                        null
                    } else {
                        readCachedSkeleton()
                    }

                // A successful fallback hides the network error from the caller and returns the
                // skeleton as Right.
                if (fallback != null) Either.Right(fallback) else Either.Left(resp.value.toWelfareError())
            }
        }
    }

    /**
     * No caching here; only mapping and translation into WelfareError.
     */
    override suspend fun getSignInDoubleStatus(): Either<WelfareError, SignInDoubleStatusResult> =
        welfareApi
            .getSignInDoubleStatus()
            .map { it.toDomain() }
            .mapLeft { it.toWelfareError() }

    override suspend fun signIn(): Either<WelfareError, SignInResult> {
        val owner = pageCacheOwnerKey()

        val resp = welfareApi.signIn()

        // 签到成功时把今日已签标记写入页缓存。
        resp.getOrNull()?.takeIf { it.success }?.let {
            // Only a response whose success flag is true touches the cache. A Right response with
            // success=false leaves the snapshot as it was.
            writePageCache(owner) { c, k ->
                val now = currentTimeMillis()
                // The preview is reused only when the remembered owner equals the current key and
                // the preview was fetched on the same welfare day. A preview fetched on an earlier
                // business date becomes null.
                val preview = lastFetchedRewardPreview?.takeIf { (previewOwner, _, fetchedAt) ->
                    previewOwner == k && isSameWelfareDay(fetchedAt, now)
                }?.second

                // Passes the new sign-day count, the reward amount, the day predicate, the current
                // time and the possibly null preview, all under the lock.
                c.markRewardPreviewSignedToday(k, it.newSignDays, it.rewardAmount, this::isSameWelfareDay, now, preview)
            }
        }

        // Sign-in failures go through toWelfareWriteError; makeupSignIn and claimActivity do the
        // same, while reads and completeTask use toWelfareError.
        return resp.map { it.toDomain() }.mapLeft { it.toWelfareWriteError() }
    }

    override suspend fun makeupSignIn(dayOffset: Int, kind: String): Either<WelfareError, MakeupResult> =
        welfareApi
            .makeupSignIn(MakeupSignInRequest(dayOffset, kind))
            .map { it.toDomain() }
            .mapLeft { it.toWelfareWriteError() }

    /**
     * completeTask sends the signature and result strings as given and maps errors with
     * toWelfareError, unlike claimActivity.
     */
    override suspend fun completeTask(
        taskCode: String,
        signature: String,
        result: String,
    ): Either<WelfareError, TaskCompleteResult> =
        welfareApi
            .completeTask(TaskCompleteRequest(taskCode, signature, result))
            .map { it.toDomain() }
            .mapLeft { it.toWelfareError() }

    override suspend fun claimActivity(
        taskCode: String,
        signature: String,
    ): Either<WelfareError, ClaimResult> =
        welfareApi
            .claimActivity(ClaimActivityRequest(taskCode, signature))
            .map { it.toDomain() }
            .mapLeft { it.toWelfareWriteError() }

    /**
     * reportShare, getInviteInfo and bindInviteCode pass straight through the API with mapping
     * only; nothing is cached.
     */
    override suspend fun reportShare(relatedId: String): Either<WelfareError, ReportShareResult> =
        welfareApi
            .reportShare(relatedId)
            .map { it.toDomain() }
            .mapLeft { it.toWelfareError() }

    override suspend fun getInviteInfo(): Either<WelfareError, InviteInfo> =
        welfareApi
            .getInviteInfo()
            .map { it.toDomain() }
            .mapLeft { it.toWelfareError() }

    override suspend fun bindInviteCode(inviteCode: String): Either<WelfareError, BindInviteCodeResult> =
        welfareApi
            .bindInviteCode(BindInviteCodeRequest(inviteCode))
            .map { it.toDomain() }
            .mapLeft { it.toWelfareError() }

    override suspend fun subscribeWithCoins(
        vipType: String,
        months: String,
    ): Either<WelfareError, SubscribeResult> =
        welfareApi.subscribe(SubscribeRequest(vipType, 3, months)).map {
            // The result is built field by field from the API response rather than through a
            // mapper, and the duplicate flag is passed through unchanged.
            SubscribeResult(
                orderId = it.orderId,
                message = it.message,
                status = it.status,
                coinDeducted = it.coinDeducted,
                vipGranted = it.vipGranted,
                duplicate = it.duplicate,
            )
        }.mapLeft {
            // A no-connection error with an uncertain result becomes ExchangeTimeout, kept apart
            // from every other failure, all of which go through toWelfareError.
            if (it is DomainError.Network.NoConnection.ResultUncertain) {
                WelfareError.ExchangeTimeout
            } else {
                it.toWelfareError()
            }
        }

    override suspend fun getExchangeOrderStatus(orderId: String): Either<WelfareError, ExchangeOrderStatus> =
        welfareApi.subscribeStatus(SubscribeStatusRequest(orderId)).map {
            // Copies the order lookup field by field, including the found flag, so a missing order
            // still arrives as Right.
            ExchangeOrderStatus(
                found = it.found,
                orderId = it.orderId,
                status = it.status,
                coinDeducted = it.coinDeducted,
                vipGranted = it.vipGranted,
                planId = it.planId,
                payMethod = it.payMethod,
            )
        }.mapLeft { it.toWelfareError() }

    /**
     * getActivityHub and getWalletInfo are plain pass-throughs with no caching.
     */
    override suspend fun getActivityHub(): Either<WelfareError, WelfareHub> =
        welfareApi.getActivityHub().map { it.toDomain() }.mapLeft { it.toWelfareError() }

    override suspend fun getWalletInfo(): Either<WelfareError, WalletInfo> =
        welfareApi.getWalletInfo().map { it.toDomain() }.mapLeft { it.toWelfareError() }

    /**
     * Reuses the generic task-config endpoint with the fixed code PrivilegeSupplyConfig.TASK_CODE
     * and converts the result with toPrivilegeSupplyConfig.
     */
    override suspend fun getPrivilegeSupplyConfig(): Either<WelfareError, PrivilegeSupplyConfig> =
        welfareApi
            .getTaskConfig(PrivilegeSupplyConfig.TASK_CODE)
            .map { it.toPrivilegeSupplyConfig() }
            .mapLeft { it.toWelfareError() }

    private companion object
}
