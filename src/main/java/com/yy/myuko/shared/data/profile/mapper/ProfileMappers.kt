/*
 * Turns profile replies into domain models and a domain update input into the request body, as
 * pure functions with no shared state.
 */
package com.yy.myuko.shared.data.profile.mapper

import com.yy.myuko.shared.data.profile.model.DefaultAvatarsApiData
import com.yy.myuko.shared.data.profile.model.UpdateProfileRequest
import com.yy.myuko.shared.data.profile.model.UserInfoApiData
import com.yy.myuko.shared.domain.profile.model.PageInfo
import com.yy.myuko.shared.domain.profile.model.PresetAvatar
import com.yy.myuko.shared.domain.profile.model.PresetAvatarPage
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput
import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.yy.myuko.shared.domain.user.model.UserTitle
import com.yy.myuko.shared.domain.user.model.UserTitleSource

/**
 * showBindEmailBtn becomes true only when it equals 1; 0, 2 or any other value gives false.
 */
fun UserInfoApiData.toDomain(): UserProfile = UserProfile(
    id = id,
    name = name,
    signature = signature,
    region = region,
    avatar = avatar,
    showBindEmailBtn = showBindEmailBtn == 1,
    sex = sex,
    birthday = birthday,
    email = email,
    phone = phone,
    titles = titles.filter { it.text.isNotBlank() }.map {
        // Titles with blank text have already been dropped; a source of "membership" in any letter
        // case becomes Membership, and any other value, including empty, becomes Other.
        UserTitle(
            text = it.text,
            styleId = it.styleId,
            source = if (it.source.equals("membership", ignoreCase = true)) UserTitleSource.Membership else UserTitleSource.Other,
        )
    },
)

/** A reply without page info counts its own avatars as one page. */
fun DefaultAvatarsApiData.toDomain(): PresetAvatarPage = PresetAvatarPage(
    list = list.map { PresetAvatar(id = it.id, url = it.url) },
    pageInfo = pageInfo?.let { PageInfo(it.total.toLong(), it.pages) } ?: PageInfo(list.size.toLong(), if (list.isEmpty()) 0 else 1),
)

/** Blank text fields count as unchanged. */
fun UpdateProfileInput.toRequestBody(): UpdateProfileRequest = UpdateProfileRequest(
    name = name?.takeIf { it.isNotBlank() },
    newFace = newFace?.takeIf { it.isNotBlank() },
    sex = sex,
    birthday = birthday?.takeIf { it.isNotBlank() },
)
