/*
 * Checks a nickname locally before it is sent. On success it returns the trimmed text; otherwise
 * it returns the first rule that fails as a ProfileError.
 */
package com.yy.myuko.shared.domain.profile.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.domain.profile.error.ProfileError

/** 昵称本地校验：去掉首尾空白后不能为空、不超过 [maxLength] 个字符、不含空白与控制字符。 */
class NicknameValidator(
    private val maxLength: Int = MAX_LENGTH,
) {
    /** 通过时返回去掉首尾空白后的昵称。 */
    fun validate(nickname: String): Either<ProfileError, String> {
        val trimmed = nickname.trim()
        return when {
            trimmed.isEmpty() -> ProfileError.NicknameEmpty.left()
            // Length counts code points, so an emoji stored as a surrogate pair counts once.
            // Twenty such emoji pass the default limit.
            trimmed.codePointCount(0, trimmed.length) > maxLength -> ProfileError.NicknameTooLong(maxLength).left()
            // Inner spaces fail here, so "a b" is rejected.
            trimmed.any { it.isWhitespace() || it.isISOControl() } -> ProfileError.NicknameInvalid.left()
            else -> trimmed.right()
        }
    }

    companion object {
        const val MAX_LENGTH = 20
    }
}
