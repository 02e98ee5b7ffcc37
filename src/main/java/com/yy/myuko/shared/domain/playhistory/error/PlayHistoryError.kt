/*
 * Models play-history failures as a sealed set of cases, each carrying a user-facing message, and
 * maps shared DomainError values onto them. toPlayHistoryError picks a case per error kind,
 * checking Unauthorized and Http before the broader Network branch because the first match wins.
 * toFriendlyMessage turns a case back into display text.
 */
package com.yy.myuko.shared.domain.playhistory.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.business.base.error.toGenericError

/**
 * 播放历史领域错误
 */
sealed class PlayHistoryError(val message: String) {

    /** 用户未登录（未授权） */
    data object UserNotLoggedIn : PlayHistoryError("需要登录才能同步历史记录")

    /** 包装通用错误（GenericError） */
    data class Generic(val error: GenericError) : PlayHistoryError(error.message)

    /**
     * reason is private, so callers see it only inside the composed message.
     */
    data class SaveFailed(private val reason: String) : PlayHistoryError("保存播放历史失败：$reason")

    /** 同步历史到云端失败。 */
    data class SyncFailed(val reason: String) : PlayHistoryError("同步历史到云端失败：$reason")

    data class LoadFailed(private val reason: String) : PlayHistoryError("获取播放历史失败：$reason")
}

/** 友好错误提示。 */
fun PlayHistoryError.toFriendlyMessage(): String = when {
    // Only network-kind generic errors get the shared friendly text; every other case falls
    // through to its own message.
    this is PlayHistoryError.Generic && error is GenericError.Network ->
        friendlyLoadErrorMessage(error)

    // Matches the exact reason string that toPlayHistoryError sets for non-HTTP network errors.
    this is PlayHistoryError.SyncFailed && reason == "网络请求失败" ->
        "无法连接至异次元世界~"

    else -> message
}

/** DomainError 到播放历史领域错误的默认映射。 */
fun DomainError.toPlayHistoryError(): PlayHistoryError = when (this) {
    is DomainError.Network.Unauthorized -> PlayHistoryError.UserNotLoggedIn
    is DomainError.Network.Http -> PlayHistoryError.Generic(toGenericError())
    is DomainError.Network -> PlayHistoryError.SyncFailed("网络请求失败")
    is DomainError.Persistence -> PlayHistoryError.SaveFailed("本地数据库异常")
    // Matched by equality rather than type; any DomainError not listed above is wrapped as
    // Generic.
    DomainError.Serialization -> PlayHistoryError.LoadFailed("数据解析失败")
    else -> PlayHistoryError.Generic(toGenericError())
}

/**
 * Apart from Unauthorized, every error becomes LoadFailed, carrying the generic error's message.
 */
fun DomainError.toPlayHistoryLoadError(): PlayHistoryError = when (this) {
    is DomainError.Network.Unauthorized -> PlayHistoryError.UserNotLoggedIn
    else -> PlayHistoryError.LoadFailed(toGenericError().message)
}
