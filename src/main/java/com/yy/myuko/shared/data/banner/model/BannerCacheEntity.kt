package com.yy.myuko.shared.data.banner.model

import androidx.room.Entity

/** A cached banner of one category, in display order [position]. */
@Entity(tableName = "banner_cache", primaryKeys = ["categoryId", "position"])
data class BannerCacheEntity(
    val categoryId: String,
    val position: Int,
    val id: String,
    val title: String,
    val imageUrl: String,
    val linkType: Int,
    val linkId: String,
    val linkUrl: String,
    val subTitle: String?,
    val badgeTagId: String?,
    val badgeTagName: String?,
    val badgeLevelId: String?,
    val badgeColor: String?,
    val updatedAt: Long,
)
