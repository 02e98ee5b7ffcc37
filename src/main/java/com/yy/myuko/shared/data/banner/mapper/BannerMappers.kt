/*
 * Converts banners between the banner.list reply, the domain model and the Room cache rows. API
 * items become domain banners, with blank optional strings turned to null. Domain banners are
 * flattened into rows keyed by category and position, and rows are rebuilt into banners sorted by
 * that position.
 */
package com.yy.myuko.shared.data.banner.mapper

import com.yy.myuko.shared.data.banner.model.BannerApiData
import com.yy.myuko.shared.data.banner.model.BannerApiItem
import com.yy.myuko.shared.data.banner.model.BannerCacheEntity
import com.yy.myuko.shared.domain.banner.model.Banner
import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.home.model.HomeVideoTag

/**
 * Keeps the reply's list order; the position used for caching is supplied later by the caller of
 * toCacheEntity.
 */
fun BannerApiData.toDomain(): List<Banner> = list.map { it.toDomain() }

/** A badge without an id or name is no badge. */
fun BannerApiItem.toDomain(): Banner = Banner(
    id = id,
    title = title,
    imageUrl = imageUrl,
    linkType = linkType,
    linkId = linkId,
    linkUrl = linkUrl,
    subTitle = subTitle?.takeIf { it.isNotBlank() },
    badgeTag = badgeTag?.takeIf { it.id.isNotBlank() || it.name.isNotBlank() }
        ?.let { HomeVideoTag(id = it.id, name = it.name, levelId = it.levelId) },
    badgeColor = badgeColor?.takeIf { it.isNotBlank() },
)

/**
 * The badge tag is split into three nullable columns, all null when the banner has no badge; the
 * caller's position fixes display order when the rows are read back.
 */
fun Banner.toCacheEntity(categoryId: String, position: Int, updatedAt: Long): BannerCacheEntity = BannerCacheEntity(
    categoryId = categoryId,
    position = position,
    id = id,
    title = title,
    imageUrl = imageUrl,
    linkType = linkType,
    linkId = linkId,
    linkUrl = linkUrl,
    subTitle = subTitle,
    badgeTagId = badgeTag?.id,
    badgeTagName = badgeTag?.name,
    badgeLevelId = badgeTag?.levelId,
    badgeColor = badgeColor,
    updatedAt = updatedAt,
)

fun BannerCacheEntity.toDomain(): Banner = Banner(
    id = id,
    title = title,
    imageUrl = imageUrl,
    linkType = linkType,
    linkId = linkId,
    linkUrl = linkUrl,
    subTitle = subTitle,
    badgeTag = if (badgeTagId == null && badgeTagName == null) {
        // Both id and name null means the banner was cached without a badge.
        null
    } else {
        // A missing column becomes an empty string, so a row with only a badge name comes back as
        // a tag with an empty id and level.
        HomeVideoTag(id = badgeTagId.orEmpty(), name = badgeTagName.orEmpty(), levelId = badgeLevelId.orEmpty())
    },
    badgeColor = badgeColor,
)

/** Cached rows in display order. */
fun List<BannerCacheEntity>.toBannersResult(): BannersResult =
    BannersResult(sortedBy { it.position }.map { it.toDomain() })
