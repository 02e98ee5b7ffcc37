/*
 * Turns welfare task-center data into a quota snapshot of exhausted and entry-visible flags, then
 * either wraps it in an EpisodeAction or writes it into the banner decision cache. Prewrite reads
 * the login state once at its start and may wait a bounded time for a non-null membership. It then
 * compares the viewer again and builds the key from viewerKeyOf plus the membership level id, so
 * the viewer check and the key use the same derivation.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.isWatchAdVipQuotaExhausted
import com.yy.myuko.shared.domain.welfare.model.watchAdVipEntryVisible
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * 广告续期会员横幅「额度耗尽 / 入口是否展示」的判定转换集中处：
 *   - [PREWRITE_MEMBERSHIP_WAIT]：已登录但会员态尚未可得时的**有界**等待窗口——
 *     超时→跳过本次 prewrite（不写），禁止无限等待。
 *   - prewrite 跳过条件判定：`LoginState.Unknown` / 超时未得 / 等待期间 viewer 变化 / 缓存键取不到 → 不写。
 *   - viewerKeyOf：viewerKey 推导（匿名/已登录），与缓存键同源。
 *   - watchAdVipBannerCacheKey：缓存键组装（Unknown → null 不写，已确定 → viewerKey + levelId）。
 */
private val PREWRITE_MEMBERSHIP_WAIT: Duration = 10.toDuration(DurationUnit.SECONDS)

/**
 * 配额查询 Either → action 的映射：成功映射快照、Left / 抛错(不含取消) → [EpisodeAction.VipAdQuotaLoadFailed]。
 *
 * @param onError 抛错（不含取消）时的上报钩子；Left 不触发。
 * @param queryWelfare 拉取 welfare 的 Either。
 */
internal suspend fun loadVipAdQuotaAction(
    onError: (Throwable) -> Unit,
    queryWelfare: suspend () -> Either<*, TaskCenterInfo>,
): EpisodeAction = try {
    // getOrNull turns a Left into null, so the elvis below yields VipAdQuotaLoadFailed and onError
    // is not called.
    queryWelfare().getOrNull()
        ?.let { welfare ->
            val snapshot = welfare.toWatchAdVipQuotaSnapshot()
            EpisodeAction.VipAdQuotaLoaded(
                exhausted = snapshot.exhausted,
                entryVisible = snapshot.entryVisible,
            )
        }
        ?: EpisodeAction.VipAdQuotaLoadFailed
} catch (cancellation: CancellationException) {
    // 协程取消是控制流不是故障：重抛给协程机制，不当作加载失败。
    throw cancellation
} catch (throwable: Throwable) {
    // 其余抛错交给注入的钩子上报，并按加载失败处理。
    onError(throwable)
    EpisodeAction.VipAdQuotaLoadFailed
}

/**
 * 配额轴预写：按登录态与会员态组装缓存键并写入快照——
 *   - LoginState.Unknown → 不写；
 *   - 会员态为空且已登录（有 userId）时有界等待非空会员态，无 flow 或超时 → 不写；未登录则按无会员写；
 *   - viewerKey 在等待期间发生变化 → 不写（禁止把旧 viewer 的结果写给新 viewer）。
 *
 * @param membershipStateFlow 会员态来源；为 null 时已登录用户不写。
 * @param membershipWaitTimeout 等待会员态的超时，可注入。
 */
internal suspend fun WatchAdVipBannerDecisionCache.prewrite(
    welfareInfo: TaskCenterInfo,
    currentLoginState: () -> LoginState,
    membershipStateFlow: StateFlow<CurrentMembership?>?,
    membershipWaitTimeout: Duration = PREWRITE_MEMBERSHIP_WAIT,
) {
    val snapshot = welfareInfo.toWatchAdVipQuotaSnapshot()
    // sessionState is captured once and used both for the key and as the baseline for the viewer
    // comparison after the wait; currentLoginState is called again only for that comparison.
    val sessionState = currentLoginState()
    if (sessionState is LoginState.Unknown) return
    // A missing or blank userId counts as a guest, the same test viewerKeyOf uses, so the guest
    // log label and the guest key agree.
    val sessionPrewrite = (sessionState as? LoginState.LoggedIn)?.userId?.takeIf { it.isNotBlank() }
    // 镜像为 null 时只有已登录用户才有界等待会员态；未登录按无会员处理，超时跳过。
    val membership = membershipStateFlow?.value ?: if (sessionPrewrite == null) {
        // Example: a guest whose flow value is null keeps membership null and is written under the
        // key guest|none.
        null
    } else {
        if (membershipStateFlow == null) return
        // first suspends until a non-null membership appears; if the timeout, 10 seconds by
        // default, elapses first, the block yields null and the elvis returns.
        withTimeoutOrNull(membershipWaitTimeout) {
            membershipStateFlow.first { it != null }
        } ?: return
    }
    // 有界等待期间 viewerKey 可能变化（登出/换号）：与预写起点捕获的登录态对照，不一致 → 跳过。
    if (viewerKeyOf(currentLoginState()) != viewerKeyOf(sessionState)) return
    val cacheKey = watchAdVipBannerCacheKey(
        loginState = sessionState,
        membership = membership,
    ) ?: return
    // The write and the log below happen only after every skip check has passed.
    put(cacheKey, snapshot)
    // 诊断日志：记录预写事件与配额轴量级。
    episodePerfLogger.i {
        "event=vip_banner_prewrite viewer=${if (sessionPrewrite == null) "guest" else "user"} exhausted=${snapshot.exhausted} " +
            "entryVisible=${snapshot.entryVisible}"
    }
}

/**
 * loadVipAdQuotaAction and prewrite both use this conversion, so the action and the cached
 * snapshot carry the same two flags.
 */
fun TaskCenterInfo.toWatchAdVipQuotaSnapshot(): WatchAdVipQuotaSnapshot = WatchAdVipQuotaSnapshot(
    exhausted = isWatchAdVipQuotaExhausted(),
    entryVisible = watchAdVipEntryVisible(),
)

/** viewerKey（匿名 guest / 已登录 u:userId）。与缓存键同源（[watchAdVipBannerCacheKey] 调用本函数）。 */
internal fun viewerKeyOf(loginState: LoginState): String {
    // Example: LoggedIn with userId 42 gives u:42; a blank userId or any state other than LoggedIn
    // gives guest.
    val authenticatedViewer = (loginState as? LoginState.LoggedIn)?.userId?.takeIf { it.isNotBlank() }
    return if (authenticatedViewer != null) "u:$authenticatedViewer" else "guest"
}

/**
 * 缓存键组装：
 *   - 会话 Unknown → null（不写入）；
 *   - 会话已确定：viewerKey + levelId（非 Active 会员或取不到 levelId → none）。
 */
internal fun watchAdVipBannerCacheKey(
    loginState: LoginState,
    membership: CurrentMembership?,
): String? {
    if (loginState is LoginState.Unknown) return null
    // Only an Active membership with a non-null level and levelId supplies the id; a null or
    // inactive membership gives none, so a guest without membership maps to guest|none.
    val levelId = (membership as? CurrentMembership.Active)?.level?.levelId ?: "none"
    return "${viewerKeyOf(loginState)}|$levelId"
}
