package com.yy.myuko.shared.domain.home.model

/** 视频角标：普通角标带 id，会员角标带 levelId。 */
data class HomeVideoTag(
    val id: String,
    val name: String,
    val levelId: String,
)
