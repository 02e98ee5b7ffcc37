/*
 * Validates the nickname, sends the update, then refetches the profile. All of this runs in an
 * either block that stops at the first Left.
 */
package com.yy.myuko.shared.domain.profile.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput

/** 修改资料：改昵称时先做本地校验；成功后重新拉取资料刷新缓存（刷新失败不影响结果）。 */
class UpdateProfileUseCase(
    private val repository: ProfileRepository,
    private val nicknameValidator: NicknameValidator,
) {
    suspend operator fun invoke(input: UpdateProfileInput): Either<ProfileError, Unit> = either {
        // A null name skips validation. An invalid name raises its error, and nothing is sent.
        val name = input.name?.let { nicknameValidator.validate(it).bind() }
        repository.updateProfile(input.copy(name = name)).bind()
        // This result is not bound, so a failed refetch still ends in Right(Unit).
        repository.getUserProfile()
    }
}
