/*
 * Params and replies of the RDIC user.* profile ops.
 */
package com.yy.myuko.shared.data.profile.model

import com.yy.myuko.shared.data.core.model.PageInfoApiData
import com.yy.myuko.shared.data.user.model.UserTitleApiData
import kotlinx.serialization.Serializable

/** Reply of `user.info`: the signed-in user's profile; [showBindEmailBtn] 1 shows the bind-email entry. */
@Serializable
data class UserInfoApiData(
    val id: String,
    val name: String = "",
    val signature: String = "",
    val region: String = "",
    val avatar: String = "",
    val showBindEmailBtn: Int = 0,
    val sex: Int = 0,
    val birthday: String = "",
    val email: String = "",
    val phone: String = "",
    val titles: List<UserTitleApiData> = emptyList(),
)

@Serializable
data class DefaultAvatarApiItem(
    val id: String,
    val url: String,
)

/** Params of `user.defaultAvatars`: [page] from 1. */
@Serializable
data class DefaultAvatarsRequest(
    val page: Long,
    val pageSize: Long,
)

/** Reply of `user.defaultAvatars`: one page of preset avatars. */
@Serializable
data class DefaultAvatarsApiData(
    val list: List<DefaultAvatarApiItem> = emptyList(),
    val pageInfo: PageInfoApiData? = null,
)

/** Params of `user.updateProfile`: null fields stay unchanged; [newFace] is a preset avatar id. */
@Serializable
data class UpdateProfileRequest(
    val name: String? = null,
    val newFace: String? = null,
    val sex: Int? = null,
    val birthday: String? = null,
)
