/*
 * Room insert adapters for the play_history record and delete-tombstone tables, each in two
 * conflict modes. REPLACE is used for upserts, and IGNORE keeps a stored row. Each pair shares one
 * column list and one bind function, so the placeholder order in the SQL and the bind indices must
 * stay in step.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity

/**
 * Nine columns, bound 1 to 9 by bindRecord in exactly this order; adding a column means changing
 * both.
 */
private const val RECORD_COLUMNS =
    "`play_history` (`viewerKey`,`videoId`,`playerCode`,`episodeName`,`episodeNum`,`playPositionMs`,`durationMs`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)"
private const val TOMBSTONE_COLUMNS = "`play_history_delete_tombstone` (`viewerKey`,`videoId`,`deletedAt`) VALUES (?,?,?)"

/**
 * episodeNum is an Int widened to Long because statements bind integers as 64-bit values.
 */
private fun bindRecord(statement: SQLiteStatement, entity: PlayHistoryRecordEntity) {
    statement.bindText(1, entity.viewerKey)
    statement.bindLong(2, entity.videoId)
    statement.bindText(3, entity.playerCode)
    statement.bindText(4, entity.episodeName)
    statement.bindLong(5, entity.episodeNum.toLong())
    statement.bindLong(6, entity.playPositionMs)
    statement.bindLong(7, entity.durationMs)
    statement.bindLong(8, entity.createdAt)
    statement.bindLong(9, entity.updatedAt)
}

private fun bindTombstone(statement: SQLiteStatement, entity: PlayHistoryTombstoneEntity) {
    statement.bindText(1, entity.viewerKey)
    statement.bindLong(2, entity.videoId)
    statement.bindLong(3, entity.deletedAt)
}

/** INSERT OR REPLACE of a history record (upsert). */
internal class PlayHistoryRecordEntityAdapter : EntityInsertAdapter<PlayHistoryRecordEntity>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO $RECORD_COLUMNS"
    override fun bind(statement: SQLiteStatement, entity: PlayHistoryRecordEntity) = bindRecord(statement, entity)
}

/** INSERT OR IGNORE of a history record: a stored row with the same key stays. */
internal class PlayHistoryRecordEntityIgnoreAdapter : EntityInsertAdapter<PlayHistoryRecordEntity>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO $RECORD_COLUMNS"
    override fun bind(statement: SQLiteStatement, entity: PlayHistoryRecordEntity) = bindRecord(statement, entity)
}

/**
 * Tombstone upsert: a row that conflicts on the table's key is replaced, so deletedAt takes the
 * newer value.
 */
internal class PlayHistoryTombstoneEntityAdapter : EntityInsertAdapter<PlayHistoryTombstoneEntity>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO $TOMBSTONE_COLUMNS"
    override fun bind(statement: SQLiteStatement, entity: PlayHistoryTombstoneEntity) = bindTombstone(statement, entity)
}

/**
 * On conflict the stored tombstone stays, together with its earlier deletedAt.
 */
internal class PlayHistoryTombstoneEntityIgnoreAdapter : EntityInsertAdapter<PlayHistoryTombstoneEntity>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO $TOMBSTONE_COLUMNS"
    override fun bind(statement: SQLiteStatement, entity: PlayHistoryTombstoneEntity) = bindTombstone(statement, entity)
}
