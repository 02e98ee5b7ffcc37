/*
 * Lists the failures the profile domain can report, each with a message for the user. Most cases
 * fix their own text. AvatarRejected and VipRequired take the server's description directly, and
 * Generic copies the message of the error it wraps.
 */
package com.yy.myuko.shared.domain.profile.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 用户资料域错误。
 */
sealed interface ProfileError {
    val message: String

    data class Generic(val error: GenericError) : ProfileError {
        override val message: String = error.message
    }

    data class NetworkFailed(val reason: String) : ProfileError {
        /**
         * For example, NetworkFailed("数据解析失败") gives the message 请求失败：数据解析失败.
         */
        override val message: String = "请求失败：$reason"
    }

    data object UserNotLoggedIn : ProfileError {
        override val message: String = "请先登录"
    }

    data object NicknameEmpty : ProfileError {
        override val message: String = "昵称不能为空"
    }

    data class NicknameTooLong(val max: Int) : ProfileError {
        /**
         * The max value goes into the text, so NicknameTooLong(20) reads 昵称不能超过20个字符.
         */
        override val message: String = "昵称不能超过${max}个字符"
    }

    data object NicknameInvalid : ProfileError {
        override val message: String = "昵称包含非法字符"
    }

    data object NicknameSensitive : ProfileError {
        override val message: String = "昵称包含敏感词"
    }

    data class AvatarUrlInvalid(val raw: String) : ProfileError {
        /**
         * The raw value takes part in data-class equality but never appears in the message.
         */
        override val message: String = "头像格式不正确，请传入有效的 URL 或头像 ID"
    }

    data class AvatarIdInvalid(val raw: String) : ProfileError {
        override val message: String = "无效的头像 ID"
    }

    /** 头像已下架。 */
    data object AvatarNotFound : ProfileError {
        override val message: String = "该头像已下架，请重新选择"
    }

    /** 头像审核未通过等服务端判决，原样展示服务端文案。 */
    data class AvatarRejected(override val message: String) : ProfileError

    /** 服务端要求 VIP（HTTP 402），携带 message 用于提示。 */
    data class VipRequired(override val message: String) : ProfileError
}
