/*
 * Stores one video of a home video module as a Room row, matched to its module by category and
 * module ID.
 */
package com.yy.myuko.shared.data.home.model

import androidx.room.Entity

@Entity(
tableName = "home_video_module_video",
primaryKeys = ["categoryId", "moduleId", "position"]
)
data class HomeVideoModuleVideoEntity(
val categoryId: String,
val moduleId: String,
val position: Int,
val videoId: Long,
val posterUrl: String,
val playCount: Int,
val tags: String,
val badgeTagId: String?,
val badgeTagName: String?,
val badgeLevelId: String?
)
