/*
 * Reads a profile from the repository's cache without suspending, so there is no fetch here.
 */
package com.yy.myuko.shared.domain.profile.usecase

import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.model.UserProfile

/** 读取 [userId] 的已缓存资料；缓存不属于该用户或没有缓存时为 null。 */
class QueryPublicProfileUseCase(
    private val repository: ProfileRepository,
) {
    operator fun invoke(userId: String?): UserProfile? = repository.cachedProfileOf(userId)
}
