/*
 * Stores one Room row per category with its module count and update time.
 */
package com.yy.myuko.shared.data.home.model

import androidx.room.Entity

@Entity(
tableName = "home_video_modules_snapshot",
primaryKeys = ["categoryId"]
)
data class HomeVideoModulesSnapshotEntity(
val categoryId: String,
val moduleCount: Int,
val updatedAt: Long
)
