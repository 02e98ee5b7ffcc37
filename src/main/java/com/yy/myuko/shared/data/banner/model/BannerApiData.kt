package com.yy.myuko.shared.data.banner.model

import kotlinx.serialization.Serializable

/** A badge shown on a banner (same shape as a home video tag). */
@Serializable
data class BannerBadgeTagApiItem(
    val id: String = "",
    val name: String = "",
    val levelId: String = "",
)

/** One banner of `banner.list`. */
@Serializable
data class BannerApiItem(
    val id: String,
    val title: String = "",
    val imageUrl: String = "",
    val linkType: Int = 0,
    val linkId: String = "",
    val linkUrl: String = "",
    val subTitle: String? = null,
    val badgeTag: BannerBadgeTagApiItem? = null,
    val badgeColor: String? = null,
)

/** Reply of `banner.list`: the banners of one category in display order. */
@Serializable
data class BannerApiData(
    val list: List<BannerApiItem> = emptyList(),
)

/** Params of `banner.list`. */
@Serializable
data class BannerListRequest(
    val categoryId: String,
)
