/*
 * Converts shared DomainError values into ProfileError, and ProfileError into the text shown to
 * users. HTTP failures are sorted first by status code, then by keywords in the server
 * description. Branches are tried in order, so Unauthorized and Http are decided before the
 * broader Network check. The NetworkFailed reason 网络请求失败 set there is the exact string that
 * toFriendlyMessage replaces with its own wording.
 */
package com.yy.myuko.shared.domain.profile.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.business.base.error.toGenericError

/**
 * 把 [DomainError] 按用户资料域口径映射为 [ProfileError]。
 */
fun DomainError.toProfileError(): ProfileError = when (this) {
    is DomainError.Network.Unauthorized -> ProfileError.UserNotLoggedIn
    is DomainError.Network.Http -> mapHttpCode(code, description)
    is DomainError.Network -> ProfileError.NetworkFailed("网络请求失败")
    // Serialization is matched by equality and gives NetworkFailed with reason 数据解析失败, which
    // toFriendlyMessage leaves unchanged and shows as 请求失败：数据解析失败.
    DomainError.Serialization -> ProfileError.NetworkFailed("数据解析失败")
    else -> ProfileError.Generic(this.toGenericError())
}

/**
 * 按 HTTP 状态码识别失败原因，再根据 description 中的关键字区分具体子类。
 */
private fun mapHttpCode(code: Int, description: String): ProfileError = when (code) {
    // 404：头像已下架
    404 -> ProfileError.AvatarNotFound
    // 403：含“审核”走 AvatarRejected，否则按通用 HTTP 错误处理
    403 -> when {
        // A 403 whose description mentions 审核 keeps the server text for display; any other 403 is
        // wrapped as a generic HTTP error with the same code.
        description.contains("审核") -> ProfileError.AvatarRejected(description)
        else -> ProfileError.Generic(GenericError.Network.Http(403, description))
    }
    // 402：VIP 等级不足
    402 -> ProfileError.VipRequired(description)
    // 401：未登录
    401 -> ProfileError.UserNotLoggedIn
    // 400：入参非法；按关键字区分头像 ID / URL / 昵称
    400 -> when {
        // The avatar-ID check runs first, so a description containing both avatarId and URL maps
        // to AvatarIdInvalid; keyword matching is case-sensitive.
        description.contains("头像 ID") || description.contains("avatarId") ->
            ProfileError.AvatarIdInvalid(description)
        // A 400 that matches neither keyword set falls through to NicknameSensitive, and its
        // description is dropped.
        description.contains("头像格式") || description.contains("URL") ->
            ProfileError.AvatarUrlInvalid(description)
        else -> ProfileError.NicknameSensitive
    }
    else -> ProfileError.Generic(GenericError.Network.Http(code, description))
}

/**
 * 转为面向用户的文案：
 * - 网络类通用错误交给 [friendlyLoadErrorMessage]
 * - 网络请求失败 →「无法连接至异次元世界~」
 * - 其余原样返回 [ProfileError.message]
 */
fun ProfileError.toFriendlyMessage(): String =
    when (this) {
        is ProfileError.Generic -> when (val err = error) {
            is GenericError.Network -> friendlyLoadErrorMessage(err)
            else -> message
        }
        is ProfileError.NetworkFailed ->
            if (reason == "网络请求失败") "无法连接至异次元世界~" else message
        else -> message
    }
