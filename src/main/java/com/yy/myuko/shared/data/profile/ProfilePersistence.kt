package com.yy.myuko.shared.data.profile

import com.yy.myuko.shared.data.profile.local.PersistedUserProfile
import com.yy.myuko.shared.domain.profile.model.UserProfile

/** The stored part of a profile (id, name, avatar) with the user it belongs to. */
internal fun UserProfile.toPersisted(ownerUserId: String?): PersistedUserProfile =
    PersistedUserProfile(id = id, name = name, avatar = avatar, ownerUserId = ownerUserId)
