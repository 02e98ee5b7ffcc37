/*
 * @Embedded flattens the record's columns into the same result row, and the extra fields are
 * nullable so that rows without metadata still map.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.Embedded
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity

data class PlayHistoryRecordWithMeta(
    @Embedded val record: PlayHistoryRecordEntity,
    val videoTitle: String?,
    val coverUrl: String?,
    val updateSchedule: String?,
    val customText: String?,
    val isFinished: Boolean?,
    val videoStatus: Int?,
    val totalEpisodes: Int?,
    val currentEpisodes: Int?,
)
