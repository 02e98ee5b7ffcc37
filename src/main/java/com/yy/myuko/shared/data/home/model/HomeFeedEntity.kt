package com.yy.myuko.shared.data.home.model

import androidx.room.Entity

/** Kinds of cached home feeds. */
enum class HomeFeedType { RECOMMENDATION }

/** Header of one cached feed of a category; its videos are [HomeFeedVideoEntity] rows. */
@Entity(tableName = "home_feed", primaryKeys = ["categoryId", "feedType"])
data class HomeFeedEntity(
    val categoryId: String,
    val feedType: String,
    val videoCount: Int,
    val updatedAt: Long,
)
