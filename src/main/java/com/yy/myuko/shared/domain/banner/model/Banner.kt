package com.yy.myuko.shared.domain.banner.model

import com.yy.myuko.shared.domain.home.model.HomeVideoTag

/** 首页轮播图条目。 */
data class Banner(
    val id: String,
    val title: String,
    val imageUrl: String,
    val linkType: Int,
    val linkId: String,
    val linkUrl: String,
    val subTitle: String? = null,
    val badgeTag: HomeVideoTag? = null,
    val badgeColor: String? = null,
)
