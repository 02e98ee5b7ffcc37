/*
 * Stores one home video module's settings as a Room row, ordered within its category by position.
 */
package com.yy.myuko.shared.data.home.model

import androidx.room.Entity

/**
 * The key allows each module ID only once per category.
 */
@Entity(
tableName = "home_video_module",
primaryKeys = ["categoryId", "moduleId"]
)
data class HomeVideoModuleEntity(
val categoryId: String,
val moduleId: String,
val position: Int,
val name: String,
val source: String,
val cover: String,
val layout: String,
val displayCount: Int,
val displayRows: Int,
val returnLimit: Int,
val builtin: Boolean,
val displayTitle: Boolean,
val displayEpisode: Boolean,
val displayBadge: Boolean,
val displayRank: Boolean,
val boardTabsJson: String,
val videoCount: Int
)
