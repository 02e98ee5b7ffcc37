/*
 * Defines a Room table of cached snapshots, keyed by the three columns together, with a separate
 * index on videoId so that queries by video alone need not scan the composite key.
 */
package com.yy.myuko.shared.data.danmaku.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * 弹幕快照缓存实体。
 *
 * 每个（videoId, playerCode, episodeNum）三元组对应一条快照记录，
 * [payload] 字段以字符串形式存储快照内容。
 */
@Entity(
    tableName = "danmaku_snapshot",
    primaryKeys = ["videoId", "playerCode", "episodeNum"],
    indices = [Index("videoId")]
)
/**
 * Writing another snapshot with the same videoId, playerCode and episodeNum hits the same primary
 * key, so it conflicts with the existing row instead of adding a second one.
 */
data class DanmakuSnapshotEntity(
    val videoId: String,
    val playerCode: String,
    val episodeNum: Int,
    val payload: String,
    val updatedAt: Long,
    // true 表示该快照受下载保护。
    @ColumnInfo(defaultValue = "0")
    val downloadProtected: Boolean
)
