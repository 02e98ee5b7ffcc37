package com.yy.myuko.shared.domain.profile.model

import com.yy.myuko.shared.domain.user.model.UserTitle

/**
 * 当前用户资料：[avatar] 为头像地址，[sex] 为性别编码（0 未设置），[birthday] 为 yyyy-MM-dd 或空串，
 * [showBindEmailBtn] 表示"我的"页要显示绑定邮箱入口，[titles] 为用户头衔。
 */
data class UserProfile(
    val id: String,
    val name: String,
    val signature: String = "",
    val region: String = "",
    val avatar: String = "",
    val showBindEmailBtn: Boolean = false,
    val sex: Int = 0,
    val birthday: String = "",
    val email: String = "",
    val phone: String = "",
    val titles: List<UserTitle> = emptyList(),
)

/** 一个可选的预设头像。 */
data class PresetAvatar(
    val id: String,
    val url: String,
)

/** 一页预设头像。 */
data class PresetAvatarPage(
    val list: List<PresetAvatar>,
    val pageInfo: PageInfo,
)

/** 资料修改：为 null 的字段保持不变；[newFace] 为所选预设头像的 ID。 */
data class UpdateProfileInput(
    val name: String? = null,
    val newFace: String? = null,
    val sex: Int? = null,
    val birthday: String? = null,
)
