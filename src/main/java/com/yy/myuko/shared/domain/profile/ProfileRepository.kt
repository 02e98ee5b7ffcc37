/*
 * Defines the contract for loading, caching, clearing and updating the current user's profile, and
 * for paging preset avatars. Callers read the cached value from userProfile. Fetches and updates
 * return Either, so failures arrive as ProfileError rather than exceptions. The per-user cache
 * methods behave as if there is a single user unless an implementation overrides them.
 */
package com.yy.myuko.shared.domain.profile

import arrow.core.Either
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.model.PresetAvatarPage
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput
import com.yy.myuko.shared.domain.profile.model.UserProfile
import kotlinx.coroutines.flow.StateFlow

interface ProfileRepository {
    /** 当前缓存的用户资料。 */
    val userProfile: StateFlow<UserProfile?>

    /** 拉取当前用户资料。 */
    suspend fun getUserProfile(): Either<ProfileError, UserProfile>

    /** 读取缓存的用户资料；默认实现忽略 [userId]，直接返回 [userProfile] 的当前值。 */
    fun cachedProfileOf(userId: String?): UserProfile? = userProfile.value

    /** 清空指定用户的资料缓存；默认实现委托给 [clearUserProfile]。 */
    fun clearUserProfileOf(userId: String) {
        // The userId is ignored, so the whole cache is cleared; with the default no-op
        // clearUserProfile, nothing happens at all.
        clearUserProfile()
    }

    /** 清空资料缓存；默认不做任何事。 */
    fun clearUserProfile() {}

    /** 分页拉取预设头像列表。 */
    suspend fun getPresetAvatarPage(page: Long = 1L, pageSize: Long = 50L): Either<ProfileError, PresetAvatarPage>

    /** 更新资料。 */
    suspend fun updateProfile(input: UpdateProfileInput): Either<ProfileError, Unit>
}
