/*
 * Collects top-level helpers for HomeViewModel: retry backoff schedules, a VIP redeem reuse
 * window, and pure functions that turn login, category, notice and VIP task-center state into
 * keys, labels and booleans. None of them hold state, since each takes its inputs explicitly.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.rdic.isRdicGatewayTransient
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.common.isChannelDisconnected
import com.yy.myuko.shared.domain.notice.error.NoticeListError
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.canComplete
import com.yy.myuko.shared.domain.welfare.model.findWatchAdVipTask
import com.yy.myuko.shared.domain.welfare.model.isWatchAdVipEntryVisible

import kotlin.time.Duration.Companion.seconds

/** 内容首次加载失败重试退避：0.5 / 1 / 2s。 */
internal val CONTENT_FIRST_LOAD_RETRY_BACKOFF_MS = listOf(500L, 1000L, 2000L)

/** VIP 兑换额度最近一次加载的复用窗口：窗口内的非强制刷新不再重复拉取。 */
val VIP_REDEEM_QUOTA_REUSE_WINDOW = 3.seconds

/** 码槽可用性：`canComplete && isWatchAdVipEntryVisible(entryVisible)`。 */
fun resolveVipRedeemAvailability(
    taskCenterInfo: TaskCenterInfo,
    isLoggedIn: Boolean,
): Boolean {
    // With no watch-ad VIP task in the task center there is no redeem slot, whatever the login
    // state.
    val task = taskCenterInfo.findWatchAdVipTask() ?: return false
    return task.canComplete &&
        isWatchAdVipEntryVisible(
            task.entryVisible,
            null,
            isLoggedIn,
            false,
            false,
        )
}

/** 分类加载失败重试退避：1 / 2 / 4 / 8s。 */
internal val CATEGORIES_RETRY_BACKOFF_MS = listOf(1_000L, 2_000L, 4_000L, 8_000L)

/** 公告刷新失败重试退避：1 / 2 / 4s。 */
internal val NOTICE_RETRY_BACKOFF_MS = listOf(1_000L, 2_000L, 4_000L)

/** 内容 channel 等待上限（毫秒）。 */
internal val contentChannelWaitCapMillis: Long =
    maxOf(
        5_000L,
        20_000L,
    )

/** 分类加载结果的日志标签：超时优先，其次成功/失败。 */
internal fun categoriesOutcomeLabel(timedOut: Boolean, succeeded: Boolean): String =
    when {
        // Timeout wins even when succeeded is true, e.g. (true, true) gives "timeout".
        timedOut -> "timeout"
        succeeded -> "ok"
        else -> "failed"
    }

/** 分类重试原因：无结果视为超时，网关瞬时错误为 gateway，其余为 transport。 */
internal fun categoriesRetryReason(result: Either<GenericError, *>?): String {
    // A null result means no result arrived. A Right result has no left error and falls through to
    // "transport".
    if (result == null) return "timeout"
    val error = result.leftOrNull()
    return if (error != null && isRdicGatewayTransient(error)) "gateway" else "transport"
}

/** 首页订阅会话 key：Unknown/LoggedOut 为 null，LoggedIn 按 userId 区分。 */
internal fun homeSubscriptionSessionKey(loginState: LoginState): String? =
    when (loginState) {
        // Distinct userIds give distinct keys, so switching accounts changes the subscription
        // session, while Unknown and LoggedOut share null.
        LoginState.Unknown, LoginState.LoggedOut -> null
        is LoginState.LoggedIn -> "logged-in:${loginState.userId.orEmpty()}"
    }

/** 当前选中分类处于 Error 态时返回其 id，否则返回 null。 */
internal fun currentErrorCategoryId(state: HomeState): String? =
    (state.categoriesLoadState as? CategoriesLoadState.Loaded)
        ?.categories
        ?.getOrNull(state.categoryIndex)
        ?.id
        ?.takeIf { state.categoryContents[it] is CategoryContentState.Error }

/** 公告请求因 channel 断开而失败。 */
internal fun isNoticeChannelDisconnected(e: NoticeListError): Boolean = e is NoticeListError.Generic && isChannelDisconnected(e.error)

/** 公告请求超时。 */
internal fun isNoticeTimeout(e: NoticeListError): Boolean = e is NoticeListError.Generic && e.error is GenericError.Network.Timeout

/** 公告请求的传输层失败：channel 断开或超时。 */
internal fun isNoticeTransportFailure(e: NoticeListError): Boolean =
    e is NoticeListError.Generic && (isChannelDisconnected(e.error) || e.error is GenericError.Network.Timeout)

/** 由网络恢复或传输层重连触发的重拉。 */
internal fun NoticeRefetchTrigger.isConnectivityRecovery(): Boolean =
    this == NoticeRefetchTrigger.NetworkRestored || this == NoticeRefetchTrigger.TransportConnected
