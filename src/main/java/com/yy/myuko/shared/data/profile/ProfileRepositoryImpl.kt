/*
 * Keeps the current user's profile in a StateFlow backed by a JSON snapshot in ProfileSettings,
 * and fetches profile and preset avatar data through ProfileApi. The snapshot is read once at
 * construction and shown only when its recorded owner matches the current user id. A snapshot with
 * no owner is claimed by the current user, put off while login is pending, or deleted.
 * getUserProfile writes fresh data to both the flow and the snapshot, and the clear methods remove
 * them. Owner and profile changes happen under stateLock, while settings writes and deletes
 * swallow their failures.
 */
package com.yy.myuko.shared.data.profile

import arrow.core.Either

import com.yy.myuko.shared.data.profile.api.ProfileApi
import com.yy.myuko.shared.data.profile.local.PersistedUserProfile
import com.yy.myuko.shared.data.profile.local.ProfileSettings
import com.yy.myuko.shared.data.profile.mapper.toDomain
import com.yy.myuko.shared.data.profile.mapper.toRequestBody
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.error.toProfileError
import com.yy.myuko.shared.domain.profile.model.PresetAvatarPage
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput
import com.yy.myuko.shared.domain.profile.model.UserProfile

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/** [ProfileRepository] 实现。 */
class ProfileRepositoryImpl(
    private val profileApi: ProfileApi,
    private val settings: ProfileSettings,
    private val currentUserIdProvider: () -> String?,
    private val isLoginPending: () -> Boolean,
) : ProfileRepository {
    private val stateLock = Any()
    private var cachedOwnerUserId: String? = null
    private var legacySnapshotPending = false
    /**
     * The initializer calls loadPersistedProfile, which writes cachedOwnerUserId and
     * legacySnapshotPending, so those fields must be declared above this one to be initialized
     * first.
     */
    private val _userProfile = MutableStateFlow(loadPersistedProfile())
    override val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()

    private fun loadPersistedProfile(): UserProfile? {
        val raw =
            settings.readProfileJson()
                ?: return null
        // A snapshot that cannot be decoded yields null but stays in settings.
        val persisted = runCatching { json.decodeFromString<PersistedUserProfile>(raw) }.getOrNull() ?: return null
        val currentUserId = currentUserIdProvider()
        if (persisted.ownerUserId == null && currentUserId == null && isLoginPending()) {
            // 登录尚未完成时，推迟加载无归属的旧快照。
            legacySnapshotPending = true
            return null
        }
        // Uses the stored owner if present, otherwise claims the snapshot for the current user
        // when its id is blank or equal to that user and saves it back with the owner set. For
        // example, id "42" with user "42" gives owner "42", while user "7" gives null.
        val owner =
            persisted.ownerUserId
                ?: currentUserId
                    ?.takeIf { persisted.id.isBlank() || persisted.id == it }
                    ?.also { migratedOwner ->
                        runCatching {
                            settings.saveProfileJson(
                                json.encodeToString(
                                    PersistedUserProfile.serializer(),
                                    persisted.copy(ownerUserId = migratedOwner),
                                ),
                            )
                        }
                    }
        // A snapshot with no owner or another user's owner is deleted rather than shown.
        if (owner == null || owner != currentUserId) {
            runCatching { settings.removeProfile() }
            return null
        }
        cachedOwnerUserId = owner
        return UserProfile(
            id = persisted.id,
            name = persisted.name,
            signature = "",
            region = "",
            avatar = persisted.avatar,
            false,
            0,
        )
    }

    override fun cachedProfileOf(expectedUserId: String?): UserProfile? {
        synchronized(stateLock) {
            // Retries the put-off ownerless load once, the first time a caller passes a non-null
            // user id while nothing is cached.
            if (legacySnapshotPending && expectedUserId != null && _userProfile.value == null) {
                legacySnapshotPending = false
                loadPersistedProfile()?.let { _userProfile.value = it }
            }
            val profile = _userProfile.value ?: return null
            val owner = cachedOwnerUserId
            // A null expected id, or a profile owned by another user, returns null even when a
            // profile is held.
            return profile.takeIf { expectedUserId != null && owner == expectedUserId }
        }
    }

    /** 清除缓存。 */
    override fun clearUserProfile() {
        synchronized(stateLock) {
            _userProfile.value = null
            cachedOwnerUserId = null
        }
        runCatching { settings.removeProfile() }
    }

    override fun clearUserProfileOf(userId: String) {
        val shouldClear =
            synchronized(stateLock) {
                (cachedOwnerUserId == null || cachedOwnerUserId == userId).also { clear ->
                    if (clear) {
                        _userProfile.value = null
                        cachedOwnerUserId = null
                    }
                }
            }
        if (shouldClear) {
            val currentOwner =
                settings.readProfileJson()?.let { raw ->
                    runCatching { json.decodeFromString<PersistedUserProfile>(raw).ownerUserId }.getOrNull()
                }
            // Deletes the stored snapshot only if it has no owner, cannot be decoded, or belongs
            // to userId, so another user's snapshot is kept.
            if (currentOwner == null || currentOwner == userId) {
                runCatching { settings.removeProfile() }
            }
        }
    }

    override suspend fun getPresetAvatarPage(
        page: Long,
        pageSize: Long,
    ): Either<ProfileError, PresetAvatarPage> = profileApi.getDefaultAvatars(page, pageSize).map { it.toDomain() }.mapLeft { it.toProfileError() }

    override suspend fun updateProfile(input: UpdateProfileInput): Either<ProfileError, Unit> =
        profileApi.updateProfile(input.toRequestBody()).mapLeft { it.toProfileError() }
            .onRight {
                // Refreshes the cache after a successful update. The refresh result is discarded,
                // so this still returns Right if that fetch fails.
                getUserProfile()
            }

    override suspend fun getUserProfile(): Either<ProfileError, UserProfile> {
        // Read before the network call and checked again under the lock, so a response that
        // arrives after the user changed is neither cached nor saved.
        val owner = currentUserIdProvider()
        val response = profileApi.getUserInfo()
        return response.map { it.toDomain() }.mapLeft { it.toProfileError() }
            .onRight { dto ->
                val stored =
                    synchronized(stateLock) {
                        val currentOwner = currentUserIdProvider()
                        (currentOwner == owner).also { sameOwner ->
                            if (sameOwner) {
                                cachedOwnerUserId = owner
                                _userProfile.value = dto
                            }
                        }
                    }
                if (stored) {
                    runCatching {
                        settings.saveProfileJson(
                            json.encodeToString(PersistedUserProfile.serializer(), dto.toPersisted(owner)),
                        )
                    }
                }
            }
    }

    private companion object {
        /**
         * Ignores unknown keys so that snapshots with extra fields still decode.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
