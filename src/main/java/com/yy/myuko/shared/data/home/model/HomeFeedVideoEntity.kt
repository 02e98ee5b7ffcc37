/*
 * Stores one home feed video as a Room row; the three badge fields are nullable.
 */
package com.yy.myuko.shared.data.home.model

import androidx.room.Entity

/**
 * Position is part of the key, so each slot of a category's feed type holds one video.
 */
@Entity(
tableName = "home_feed_video",
primaryKeys = ["categoryId", "feedType", "position"]
)
data class HomeFeedVideoEntity(
val categoryId: String,
val feedType: String,
val position: Int,
val videoId: Long,
val posterUrl: String,
val playCount: Int,
val tags: String,
val badgeTagId: String?,
val badgeTagName: String?,
val badgeLevelId: String?
)
