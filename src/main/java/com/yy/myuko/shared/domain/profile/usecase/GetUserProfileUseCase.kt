/*
 * Fetches the current user's profile with a single repository call and returns its Either
 * unchanged.
 */
package com.yy.myuko.shared.domain.profile.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.model.UserProfile

/** 拉取当前用户资料（成功后仓库同时更新缓存）。 */
class GetUserProfileUseCase(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke(): Either<ProfileError, UserProfile> = repository.getUserProfile()
}
