/*
 * Implements MediaLibraryDao on a Room database over three tables: video_detail, video_play_source
 * and video_episode. Writes go through insert adapters built once in init, or through prepared
 * DELETE statements, and each runs on a writable connection inside a transaction. The upsert and
 * delete-media methods wrap the interface's default bodies in one transaction so all of their
 * steps commit or roll back together. Reads either run once as suspend calls on a read-only
 * connection, or return Flows that re-query whenever their table changes. Every query maps rows to
 * entities by column name, turning SQL NULL into Kotlin null and integers back into Booleans.
 */
package com.yy.myuko.shared.data.media.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.media.model.EpisodeSnapshotEntity
import com.yy.myuko.shared.data.media.model.PlaySourceEntity
import com.yy.myuko.shared.data.media.model.VideoDetailEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The constructor takes the database and builds all five insert adapters in init. After that, no
 * method assigns to any field, so the instance keeps no mutable state of its own and every call
 * gets its connection from the Room helpers.
 */
@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
public class MediaLibraryDao_Impl(
    __db: RoomDatabase,
) : MediaLibraryDao {
    /**
     * Database handle passed to every performSuspending, performInTransactionSuspending and
     * createFlow call. Those helpers supply the connection that each query block receives as
     * _connection.
     */
    private val __db: RoomDatabase

    /**
     * REPLACE adapter for video_detail. When a new row conflicts with a stored one on a unique or
     * primary key, SQLite deletes the stored row and inserts the new one, so all 19 columns take
     * the entity's values.
     */
    private val __videoDetailInsertAdapter: EntityInsertAdapter<VideoDetailEntity>

    /**
     * REPLACE adapter for video_play_source, used only by replacePlaySources. A conflicting stored
     * row is overwritten in full.
     */
    private val __playSourceInsertAdapter: EntityInsertAdapter<PlaySourceEntity>

    /**
     * IGNORE counterpart of the play-source adapter, with the same columns and bind order. When a
     * row conflicts, the stored row is kept and the new one is dropped without any exception.
     */
    private val __playSourceIgnoreInsertAdapter: EntityInsertAdapter<PlaySourceEntity>

    /**
     * REPLACE adapter for video_episode, used only by replaceEpisodes.
     */
    private val __episodeSnapshotInsertAdapter: EntityInsertAdapter<EpisodeSnapshotEntity>

    /**
     * IGNORE adapter for video_episode, used only by insertEpisodesIgnore. Conflicting episodes
     * keep their stored values.
     */
    private val __episodeSnapshotIgnoreInsertAdapter: EntityInsertAdapter<EpisodeSnapshotEntity>

    init {
        this.__db = __db
        // The adapter object only describes the SQL and how to bind an entity. The connection is
        // passed in on each insert call, so this single instance serves every call to
        // replaceVideoDetail.
        this.__videoDetailInsertAdapter = object : EntityInsertAdapter<VideoDetailEntity>() {
            // The order of the column list fixes the placeholder positions: the Nth column is
            // filled by bind index N. Adding or reordering a column means changing both this
            // string and bind together.
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `video_detail` (`videoId`,`title`,`subTitle`,`coverUrl`,`coverLocalPath`,`description`,`score`,`totalEpisodes`,`currentEpisodes`,`isFinished`,`categoryName`,`year`,`updateSchedule`,`customText`,`defaultAspectRatio`,`videoStatus`,`sourceRank`,`fetchedAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds entity fields to positions 1 through 19 in column-list order. Each nullable
            // field binds SQL NULL instead of a value. For example, an entity with subTitle = null
            // and coverUrl = "x" binds NULL at 3 and the text at 4.
            protected override fun bind(statement: SQLiteStatement, entity: VideoDetailEntity) {
                // videoId and title are non-nullable, so they are bound directly without a null
                // check.
                statement.bindLong(1, entity.videoId)
                statement.bindText(2, entity.title)
                val _tmpSubTitle: String? = entity.subTitle
                if (_tmpSubTitle == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpSubTitle)
                }
                val _tmpCoverUrl: String? = entity.coverUrl
                if (_tmpCoverUrl == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpCoverUrl)
                }
                val _tmpCoverLocalPath: String? = entity.coverLocalPath
                if (_tmpCoverLocalPath == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpCoverLocalPath)
                }
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpDescription)
                }
                // score is bound as a REAL. The nullable Ints that follow are widened with toLong
                // because SQLiteStatement binds integers only as 64-bit values.
                val _tmpScore: Double? = entity.score
                if (_tmpScore == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindDouble(7, _tmpScore)
                }
                val _tmpTotalEpisodes: Int? = entity.totalEpisodes
                if (_tmpTotalEpisodes == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpTotalEpisodes.toLong())
                }
                val _tmpCurrentEpisodes: Int? = entity.currentEpisodes
                if (_tmpCurrentEpisodes == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpCurrentEpisodes.toLong())
                }
                // Booleans are stored as 0/1 integers.
                val _tmp: Int? = entity.isFinished?.let { if (it) 1 else 0 }
                // A null isFinished stays NULL instead of becoming 0, so an unknown value remains
                // distinct from false. true binds 1, false binds 0 and null binds NULL.
                if (_tmp == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, _tmp.toLong())
                }
                val _tmpCategoryName: String? = entity.categoryName
                if (_tmpCategoryName == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpCategoryName)
                }
                val _tmpYear: Int? = entity.year
                if (_tmpYear == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, _tmpYear.toLong())
                }
                val _tmpUpdateSchedule: String? = entity.updateSchedule
                if (_tmpUpdateSchedule == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpUpdateSchedule)
                }
                val _tmpCustomText: String? = entity.customText
                if (_tmpCustomText == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpCustomText)
                }
                val _tmpDefaultAspectRatio: String? = entity.defaultAspectRatio
                if (_tmpDefaultAspectRatio == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpDefaultAspectRatio)
                }
                val _tmpVideoStatus: Int? = entity.videoStatus
                if (_tmpVideoStatus == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindLong(16, _tmpVideoStatus.toLong())
                }
                // sourceRank, fetchedAt and updatedAt are non-nullable and are always bound.
                // fetchedAt is the value that listDetailGcMeta later reads back.
                statement.bindLong(17, entity.sourceRank.toLong())
                statement.bindLong(18, entity.fetchedAt)
                statement.bindLong(19, entity.updatedAt)
            }
        }
        // Built once and reused by replacePlaySources. Every insert call passes in its own
        // connection.
        this.__playSourceInsertAdapter = object : EntityInsertAdapter<PlaySourceEntity>() {
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `video_play_source` (`videoId`,`playerCode`,`playerName`,`sortOrder`,`lastSeenRemoteAt`,`updatedAt`) VALUES (?,?,?,?,?,?)"

            // Positions 1 through 6 follow the column list. Only lastSeenRemoteAt may be NULL;
            // playerCode and playerName are always bound as text.
            protected override fun bind(statement: SQLiteStatement, entity: PlaySourceEntity) {
                statement.bindLong(1, entity.videoId)
                statement.bindText(2, entity.playerCode)
                statement.bindText(3, entity.playerName)
                statement.bindLong(4, entity.sortOrder.toLong())
                val _tmpLastSeenRemoteAt: Long? = entity.lastSeenRemoteAt
                if (_tmpLastSeenRemoteAt == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpLastSeenRemoteAt)
                }
                statement.bindLong(6, entity.updatedAt)
            }
        }
        this.__playSourceIgnoreInsertAdapter = object : EntityInsertAdapter<PlaySourceEntity>() {
            protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `video_play_source` (`videoId`,`playerCode`,`playerName`,`sortOrder`,`lastSeenRemoteAt`,`updatedAt`) VALUES (?,?,?,?,?,?)"

            // This binding is identical to the REPLACE adapter above; only the conflict clause in
            // createQuery differs. Keep the two bind bodies in step whenever the columns change.
            protected override fun bind(statement: SQLiteStatement, entity: PlaySourceEntity) {
                statement.bindLong(1, entity.videoId)
                statement.bindText(2, entity.playerCode)
                statement.bindText(3, entity.playerName)
                statement.bindLong(4, entity.sortOrder.toLong())
                val _tmpLastSeenRemoteAt: Long? = entity.lastSeenRemoteAt
                if (_tmpLastSeenRemoteAt == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpLastSeenRemoteAt)
                }
                statement.bindLong(6, entity.updatedAt)
            }
        }
        // Episode adapter used by replaceEpisodes, where a conflicting stored episode is deleted
        // and then re-inserted.
        this.__episodeSnapshotInsertAdapter = object : EntityInsertAdapter<EpisodeSnapshotEntity>() {
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `video_episode` (`videoId`,`playerCode`,`episodeNum`,`episodeName`,`updatedAt`) VALUES (?,?,?,?,?)"

            // All five episode columns are non-null, so bind has no NULL branches. episodeNum is
            // widened from Int to Long.
            protected override fun bind(statement: SQLiteStatement, entity: EpisodeSnapshotEntity) {
                statement.bindLong(1, entity.videoId)
                statement.bindText(2, entity.playerCode)
                statement.bindLong(3, entity.episodeNum.toLong())
                statement.bindText(4, entity.episodeName)
                statement.bindLong(5, entity.updatedAt)
            }
        }
        this.__episodeSnapshotIgnoreInsertAdapter = object :
                EntityInsertAdapter<EpisodeSnapshotEntity>() {
            // Differs from the episode REPLACE adapter only by OR IGNORE. A conflicting stored
            // episode keeps its episodeName and updatedAt.
            protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `video_episode` (`videoId`,`playerCode`,`episodeNum`,`episodeName`,`updatedAt`) VALUES (?,?,?,?,?)"

            // Same positions as the REPLACE episode binding. Change both bind bodies together.
            protected override fun bind(statement: SQLiteStatement, entity: EpisodeSnapshotEntity) {
                statement.bindLong(1, entity.videoId)
                statement.bindText(2, entity.playerCode)
                statement.bindLong(3, entity.episodeNum.toLong())
                statement.bindText(4, entity.episodeName)
                statement.bindLong(5, entity.updatedAt)
            }
        }
    }

    // Runs the interface's default implementation inside a transaction.
    override suspend fun upsertVideoDetail(entity: VideoDetailEntity): Unit =
        performInTransactionSuspending(__db) {
        // If the default body throws, the transaction is rolled back, so none of the writes it
        // made are kept.
        super@MediaLibraryDao_Impl.upsertVideoDetail(entity)
    }

    /**
     * List form of the same wrapper. The whole list is handled in one transaction, so a failure
     * partway through leaves none of the entities written by this call.
     */
    override suspend fun upsertVideoDetails(entities: List<VideoDetailEntity>): Unit =
        performInTransactionSuspending(__db) {
        super@MediaLibraryDao_Impl.upsertVideoDetails(entities)
    }

    /**
     * Write path. Passing isReadOnly = false and inTransaction = true runs the block on a writable
     * connection inside a transaction. The statement is stepped once; when no row has this
     * videoId, it deletes nothing and does not fail.
     */
    override suspend fun deleteVideoDetail(videoId: Long): Unit = performSuspending(__db, false,
            true) { _connection ->
        val _sql: String = "DELETE FROM video_detail WHERE videoId = ?"
        // The statement is prepared on each call and closed in the finally block, so it never
        // outlives this method.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, videoId)
            _stmt.step()
        } finally {
            // Closing in finally releases the prepared statement even when bind or step throws.
            _stmt.close()
        }
    }

    /**
     * Wrapped in a transaction so that every step of the default body, whatever tables it touches,
     * commits or rolls back as one unit.
     */
    override suspend fun deleteMediaForVideo(videoId: Long): Unit =
        performInTransactionSuspending(__db) {
        super@MediaLibraryDao_Impl.deleteMediaForVideo(videoId)
    }

    /**
     * Single-row write through the REPLACE adapter, without the default-body logic of
     * upsertVideoDetail. A stored row with a conflicting key is fully replaced. For example, if
     * the stored coverLocalPath was "a" and the entity's coverLocalPath is null, the column
     * becomes NULL.
     */
    override suspend fun replaceVideoDetail(entity: VideoDetailEntity): Unit = performSuspending(__db,
            false, true) { _connection ->
        __videoDetailInsertAdapter.insert(_connection, entity)
    }

    /**
     * The whole list is written in one transaction, and an empty list inserts nothing. Conflicting
     * rows are replaced, but stored rows missing from the list are not removed; deletePlaySources
     * is the method that clears a video's sources.
     */
    override suspend fun replacePlaySources(playSources: List<PlaySourceEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
        __playSourceInsertAdapter.insert(_connection, playSources)
    }

    /**
     * Adds only the sources that do not conflict with stored rows. For a conflicting source, the
     * stored playerName, sortOrder and timestamps stay as they were.
     */
    override suspend fun insertPlaySourcesIgnore(playSources: List<PlaySourceEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
        __playSourceIgnoreInsertAdapter.insert(_connection, playSources)
    }

    /**
     * Removes every play source of the video in one statement, whatever its playerCode. Episodes
     * are handled separately by deleteEpisodes.
     */
    override suspend fun deletePlaySources(videoId: Long): Unit = performSuspending(__db, false,
            true) { _connection ->
        val _sql: String = "DELETE FROM video_play_source WHERE videoId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, videoId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * One transaction for the whole list. Conflicting episodes are replaced with the new name and
     * updatedAt, and stored episodes missing from the list remain.
     */
    override suspend fun replaceEpisodes(episodes: List<EpisodeSnapshotEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
        __episodeSnapshotInsertAdapter.insert(_connection, episodes)
    }

    /**
     * Inserts only the episodes that do not conflict with stored rows. All others are skipped
     * silently, and the call still succeeds.
     */
    override suspend fun insertEpisodesIgnore(episodes: List<EpisodeSnapshotEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
        __episodeSnapshotIgnoreInsertAdapter.insert(_connection, episodes)
    }

    /**
     * Deletes all episode rows of the video for every playerCode at once.
     */
    override suspend fun deleteEpisodes(videoId: Long): Unit = performSuspending(__db, false, true) {
            _connection ->
        val _sql: String = "DELETE FROM video_episode WHERE videoId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, videoId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Read path. Passing isReadOnly = true and inTransaction = false runs the single SELECT on a
     * read connection without opening a transaction.
     */
    override suspend fun getVideoDetail(videoId: Long): VideoDetailEntity? = performSuspending(__db,
            true, false) { _connection ->
        val _sql: String = "SELECT * FROM video_detail WHERE videoId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, videoId)
            // Columns are looked up by name because SELECT * returns them in table order. If a
            // column is missing from the table, getColumnIndexOrThrow throws instead of reading
            // the wrong slot.
            val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "subTitle")
            val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
            val _columnIndexOfCoverLocalPath: Int = getColumnIndexOrThrow(_stmt, "coverLocalPath")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
            val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
            val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt, "currentEpisodes")
            val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
            val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
            val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
            val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt, "updateSchedule")
            val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
            val _columnIndexOfDefaultAspectRatio: Int = getColumnIndexOrThrow(_stmt,
                    "defaultAspectRatio")
            val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
            val _columnIndexOfSourceRank: Int = getColumnIndexOrThrow(_stmt, "sourceRank")
            val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetchedAt")
            val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
            val _result: VideoDetailEntity?
            if (_stmt.step()) {
                val _tmpVideoId: Long
                _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                val _tmpTitle: String
                _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                val _tmpSubTitle: String?
                if (_stmt.isNull(_columnIndexOfSubTitle)) {
                    _tmpSubTitle = null
                } else {
                    _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
                }
                val _tmpCoverUrl: String?
                if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null
                } else {
                    _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
                }
                val _tmpCoverLocalPath: String?
                if (_stmt.isNull(_columnIndexOfCoverLocalPath)) {
                    _tmpCoverLocalPath = null
                } else {
                    _tmpCoverLocalPath = _stmt.getText(_columnIndexOfCoverLocalPath)
                }
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpScore: Double?
                if (_stmt.isNull(_columnIndexOfScore)) {
                    _tmpScore = null
                } else {
                    _tmpScore = _stmt.getDouble(_columnIndexOfScore)
                }
                val _tmpTotalEpisodes: Int?
                if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
                    _tmpTotalEpisodes = null
                } else {
                    // Integers are read as Long and narrowed with toInt. A stored value outside
                    // the Int range keeps only its low 32 bits.
                    _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
                }
                val _tmpCurrentEpisodes: Int?
                if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
                    _tmpCurrentEpisodes = null
                } else {
                    _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
                }
                val _tmpIsFinished: Boolean?
                val _tmp: Int?
                if (_stmt.isNull(_columnIndexOfIsFinished)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(_columnIndexOfIsFinished).toInt()
                }
                // Any nonzero integer reads as true. For example, 1 or 2 become true, 0 becomes
                // false, and NULL stays null.
                _tmpIsFinished = _tmp?.let { it != 0 }
                val _tmpCategoryName: String?
                if (_stmt.isNull(_columnIndexOfCategoryName)) {
                    _tmpCategoryName = null
                } else {
                    _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
                }
                val _tmpYear: Int?
                if (_stmt.isNull(_columnIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
                }
                val _tmpUpdateSchedule: String?
                if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
                    _tmpUpdateSchedule = null
                } else {
                    _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
                }
                val _tmpCustomText: String?
                if (_stmt.isNull(_columnIndexOfCustomText)) {
                    _tmpCustomText = null
                } else {
                    _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
                }
                val _tmpDefaultAspectRatio: String?
                if (_stmt.isNull(_columnIndexOfDefaultAspectRatio)) {
                    _tmpDefaultAspectRatio = null
                } else {
                    _tmpDefaultAspectRatio = _stmt.getText(_columnIndexOfDefaultAspectRatio)
                }
                val _tmpVideoStatus: Int?
                if (_stmt.isNull(_columnIndexOfVideoStatus)) {
                    _tmpVideoStatus = null
                } else {
                    _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
                }
                val _tmpSourceRank: Int
                // sourceRank, fetchedAt and updatedAt are read without a null check because the
                // entity declares them non-null.
                _tmpSourceRank = _stmt.getLong(_columnIndexOfSourceRank).toInt()
                val _tmpFetchedAt: Long
                _tmpFetchedAt = _stmt.getLong(_columnIndexOfFetchedAt)
                val _tmpUpdatedAt: Long
                _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                // The arguments are positional, so their order must match the parameter order of
                // the VideoDetailEntity constructor.
                _result =
                        VideoDetailEntity(_tmpVideoId,_tmpTitle,_tmpSubTitle,_tmpCoverUrl,_tmpCoverLocalPath,_tmpDescription,_tmpScore,_tmpTotalEpisodes,_tmpCurrentEpisodes,_tmpIsFinished,_tmpCategoryName,_tmpYear,_tmpUpdateSchedule,_tmpCustomText,_tmpDefaultAspectRatio,_tmpVideoStatus,_tmpSourceRank,_tmpFetchedAt,_tmpUpdatedAt)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * The SQL is built once per call from the size of the list. For videoIds [5, 9, 12],
     * appendPlaceholders gives "IN (?,?,?)", and the loop below binds 5, 9 and 12 to positions 1
     * to 3.
     */
    public override fun observeVideoDetails(videoIds: List<Long>): Flow<List<VideoDetailEntity>> {
        val _sql: String = buildString {
            append("SELECT * FROM video_detail WHERE videoId IN (")
            val _inputSize: Int = videoIds.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        // createFlow runs the block when the Flow is collected, and again each time a write
        // invalidates video_detail, emitting a fresh list each time. Writes to the other two
        // tables do not re-run it. The false argument means no transaction is opened around the
        // query.
        return createFlow(__db, false, arrayOf("video_detail")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Positions start at 1 and advance once per id. The number of values bound must
                // equal the number of placeholders appended above, so the captured list has to
                // keep its size between building the SQL and running the query.
                var _argIndex: Int = 1
                for (_item in videoIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "subTitle")
                val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
                val _columnIndexOfCoverLocalPath: Int = getColumnIndexOrThrow(_stmt,
                        "coverLocalPath")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
                val _columnIndexOfCurrentEpisodes: Int = getColumnIndexOrThrow(_stmt,
                        "currentEpisodes")
                val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
                val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
                val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
                val _columnIndexOfUpdateSchedule: Int = getColumnIndexOrThrow(_stmt,
                        "updateSchedule")
                val _columnIndexOfCustomText: Int = getColumnIndexOrThrow(_stmt, "customText")
                val _columnIndexOfDefaultAspectRatio: Int = getColumnIndexOrThrow(_stmt,
                        "defaultAspectRatio")
                val _columnIndexOfVideoStatus: Int = getColumnIndexOrThrow(_stmt, "videoStatus")
                val _columnIndexOfSourceRank: Int = getColumnIndexOrThrow(_stmt, "sourceRank")
                val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetchedAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                // There is no ORDER BY, so rows come back in SQLite's order, not the order of
                // videoIds. Ids with no row are simply absent. A repeated id still matches each
                // row only once, because IN tests set membership.
                val _result: MutableList<VideoDetailEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: VideoDetailEntity
                    val _tmpVideoId: Long
                    _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpSubTitle: String?
                    if (_stmt.isNull(_columnIndexOfSubTitle)) {
                        _tmpSubTitle = null
                    } else {
                        _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
                    }
                    val _tmpCoverUrl: String?
                    if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                        _tmpCoverUrl = null
                    } else {
                        _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
                    }
                    val _tmpCoverLocalPath: String?
                    if (_stmt.isNull(_columnIndexOfCoverLocalPath)) {
                        _tmpCoverLocalPath = null
                    } else {
                        _tmpCoverLocalPath = _stmt.getText(_columnIndexOfCoverLocalPath)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpScore: Double?
                    if (_stmt.isNull(_columnIndexOfScore)) {
                        _tmpScore = null
                    } else {
                        _tmpScore = _stmt.getDouble(_columnIndexOfScore)
                    }
                    val _tmpTotalEpisodes: Int?
                    if (_stmt.isNull(_columnIndexOfTotalEpisodes)) {
                        _tmpTotalEpisodes = null
                    } else {
                        _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
                    }
                    val _tmpCurrentEpisodes: Int?
                    if (_stmt.isNull(_columnIndexOfCurrentEpisodes)) {
                        _tmpCurrentEpisodes = null
                    } else {
                        _tmpCurrentEpisodes = _stmt.getLong(_columnIndexOfCurrentEpisodes).toInt()
                    }
                    val _tmpIsFinished: Boolean?
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfIsFinished)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfIsFinished).toInt()
                    }
                    _tmpIsFinished = _tmp?.let { it != 0 }
                    val _tmpCategoryName: String?
                    if (_stmt.isNull(_columnIndexOfCategoryName)) {
                        _tmpCategoryName = null
                    } else {
                        _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
                    }
                    val _tmpYear: Int?
                    if (_stmt.isNull(_columnIndexOfYear)) {
                        _tmpYear = null
                    } else {
                        _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
                    }
                    val _tmpUpdateSchedule: String?
                    if (_stmt.isNull(_columnIndexOfUpdateSchedule)) {
                        _tmpUpdateSchedule = null
                    } else {
                        _tmpUpdateSchedule = _stmt.getText(_columnIndexOfUpdateSchedule)
                    }
                    val _tmpCustomText: String?
                    if (_stmt.isNull(_columnIndexOfCustomText)) {
                        _tmpCustomText = null
                    } else {
                        _tmpCustomText = _stmt.getText(_columnIndexOfCustomText)
                    }
                    val _tmpDefaultAspectRatio: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAspectRatio)) {
                        _tmpDefaultAspectRatio = null
                    } else {
                        _tmpDefaultAspectRatio = _stmt.getText(_columnIndexOfDefaultAspectRatio)
                    }
                    val _tmpVideoStatus: Int?
                    if (_stmt.isNull(_columnIndexOfVideoStatus)) {
                        _tmpVideoStatus = null
                    } else {
                        _tmpVideoStatus = _stmt.getLong(_columnIndexOfVideoStatus).toInt()
                    }
                    val _tmpSourceRank: Int
                    _tmpSourceRank = _stmt.getLong(_columnIndexOfSourceRank).toInt()
                    val _tmpFetchedAt: Long
                    _tmpFetchedAt = _stmt.getLong(_columnIndexOfFetchedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    _item =
                            VideoDetailEntity(_tmpVideoId,_tmpTitle,_tmpSubTitle,_tmpCoverUrl,_tmpCoverLocalPath,_tmpDescription,_tmpScore,_tmpTotalEpisodes,_tmpCurrentEpisodes,_tmpIsFinished,_tmpCategoryName,_tmpYear,_tmpUpdateSchedule,_tmpCustomText,_tmpDefaultAspectRatio,_tmpVideoStatus,_tmpSourceRank,_tmpFetchedAt,_tmpUpdatedAt)
                    _result.add(_item)
                }
                // The list is emitted as the Flow's new value. An empty list means none of the ids
                // currently has a row.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun observePlaySources(videoId: Long): Flow<List<PlaySourceEntity>> {
        val _sql: String = "SELECT * FROM video_play_source WHERE videoId = ? ORDER BY sortOrder ASC"
        // Re-queries only when video_play_source changes, so a change to a video's detail row does
        // not cause a new emission here.
        return createFlow(__db, false, arrayOf("video_play_source")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, videoId)
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
                val _columnIndexOfPlayerName: Int = getColumnIndexOrThrow(_stmt, "playerName")
                val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
                val _columnIndexOfLastSeenRemoteAt: Int = getColumnIndexOrThrow(_stmt,
                        "lastSeenRemoteAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _result: MutableList<PlaySourceEntity> = mutableListOf()
                // The rows arrive ordered by sortOrder ascending. Rows with equal sortOrder come
                // in no guaranteed order among themselves.
                while (_stmt.step()) {
                    val _item: PlaySourceEntity
                    val _tmpVideoId: Long
                    _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                    val _tmpPlayerCode: String
                    _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
                    val _tmpPlayerName: String
                    _tmpPlayerName = _stmt.getText(_columnIndexOfPlayerName)
                    val _tmpSortOrder: Int
                    _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
                    val _tmpLastSeenRemoteAt: Long?
                    if (_stmt.isNull(_columnIndexOfLastSeenRemoteAt)) {
                        _tmpLastSeenRemoteAt = null
                    } else {
                        _tmpLastSeenRemoteAt = _stmt.getLong(_columnIndexOfLastSeenRemoteAt)
                    }
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    // Positional arguments follow the order of the PlaySourceEntity constructor.
                    _item =
                            PlaySourceEntity(_tmpVideoId,_tmpPlayerCode,_tmpPlayerName,_tmpSortOrder,_tmpLastSeenRemoteAt,_tmpUpdatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One-shot version of observePlaySources with the same SQL and row mapping, run once on a read
     * connection. It returns an empty list when the video has no sources.
     */
    public override suspend fun listPlaySources(videoId: Long): List<PlaySourceEntity> =
        performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM video_play_source WHERE videoId = ? ORDER BY sortOrder ASC"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, videoId)
            val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
            val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
            val _columnIndexOfPlayerName: Int = getColumnIndexOrThrow(_stmt, "playerName")
            val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
            val _columnIndexOfLastSeenRemoteAt: Int = getColumnIndexOrThrow(_stmt,
                    "lastSeenRemoteAt")
            val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
            val _result: MutableList<PlaySourceEntity> = mutableListOf()
            while (_stmt.step()) {
                val _item: PlaySourceEntity
                val _tmpVideoId: Long
                _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                val _tmpPlayerCode: String
                _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
                val _tmpPlayerName: String
                _tmpPlayerName = _stmt.getText(_columnIndexOfPlayerName)
                val _tmpSortOrder: Int
                _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
                val _tmpLastSeenRemoteAt: Long?
                if (_stmt.isNull(_columnIndexOfLastSeenRemoteAt)) {
                    _tmpLastSeenRemoteAt = null
                } else {
                    _tmpLastSeenRemoteAt = _stmt.getLong(_columnIndexOfLastSeenRemoteAt)
                }
                val _tmpUpdatedAt: Long
                _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                _item =
                        PlaySourceEntity(_tmpVideoId,_tmpPlayerCode,_tmpPlayerName,_tmpSortOrder,_tmpLastSeenRemoteAt,_tmpUpdatedAt)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * There is no ORDER BY, so episodes arrive in SQLite's row order, not sorted by episodeNum or
     * playerCode. Any such ordering has to be applied to the returned list.
     */
    public override fun observeEpisodesByVideo(videoId: Long): Flow<List<EpisodeSnapshotEntity>> {
        val _sql: String = "SELECT * FROM video_episode WHERE videoId = ?"
        // Re-runs when any row of video_episode changes, including rows that belong to other
        // videos, because invalidation is tracked per table.
        return createFlow(__db, false, arrayOf("video_episode")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, videoId)
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
                val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
                val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _result: MutableList<EpisodeSnapshotEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: EpisodeSnapshotEntity
                    val _tmpVideoId: Long
                    _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                    val _tmpPlayerCode: String
                    _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
                    val _tmpEpisodeNum: Int
                    // episodeNum is read as Long and narrowed with toInt.
                    _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
                    val _tmpEpisodeName: String
                    _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    _item =
                            EpisodeSnapshotEntity(_tmpVideoId,_tmpPlayerCode,_tmpEpisodeNum,_tmpEpisodeName,_tmpUpdatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Uses the same placeholder scheme as observeVideoDetails: n ids give n placeholders, bound in
     * list order. Episodes of all listed videos come back mixed in one list, with no ORDER BY;
     * callers can separate them by videoId.
     */
    public override fun observeEpisodesByVideos(videoIds: List<Long>):
            Flow<List<EpisodeSnapshotEntity>> {
        val _sql: String = buildString {
            append("SELECT * FROM video_episode WHERE videoId IN (")
            val _inputSize: Int = videoIds.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        // Any write to video_episode re-runs the query for the whole id list, even when the change
        // touched an unlisted video.
        return createFlow(__db, false, arrayOf("video_episode")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item in videoIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
                val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
                val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _result: MutableList<EpisodeSnapshotEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: EpisodeSnapshotEntity
                    val _tmpVideoId: Long
                    _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                    val _tmpPlayerCode: String
                    _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
                    val _tmpEpisodeNum: Int
                    _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
                    val _tmpEpisodeName: String
                    _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    _item =
                            EpisodeSnapshotEntity(_tmpVideoId,_tmpPlayerCode,_tmpEpisodeNum,_tmpEpisodeName,_tmpUpdatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One-shot version of observeEpisodesByVideo, run once on a read connection. Like that query,
     * it has no ordering, and it returns an empty list when the video has no episodes.
     */
    public override suspend fun listEpisodesByVideo(videoId: Long): List<EpisodeSnapshotEntity> =
        performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM video_episode WHERE videoId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, videoId)
            val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
            val _columnIndexOfPlayerCode: Int = getColumnIndexOrThrow(_stmt, "playerCode")
            val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
            val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
            val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
            val _result: MutableList<EpisodeSnapshotEntity> = mutableListOf()
            while (_stmt.step()) {
                val _item: EpisodeSnapshotEntity
                val _tmpVideoId: Long
                _tmpVideoId = _stmt.getLong(_columnIndexOfVideoId)
                val _tmpPlayerCode: String
                _tmpPlayerCode = _stmt.getText(_columnIndexOfPlayerCode)
                val _tmpEpisodeNum: Int
                _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
                val _tmpEpisodeName: String
                _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
                val _tmpUpdatedAt: Long
                _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                _item =
                        EpisodeSnapshotEntity(_tmpVideoId,_tmpPlayerCode,_tmpEpisodeNum,_tmpEpisodeName,_tmpUpdatedAt)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads videoId and fetchedAt for every row of video_detail, with no filter, on a read
     * connection. The cost grows with the size of the table.
     */
    public override suspend fun listDetailGcMeta(): List<DetailGcMeta> = performSuspending(__db,
            true, false) { _connection ->
        val _sql: String = "SELECT videoId, fetchedAt FROM video_detail"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // An empty table gives an empty list.
            val _result: MutableList<DetailGcMeta> = mutableListOf()
            while (_stmt.step()) {
                val _item: DetailGcMeta
                val _tmpVideoId: Long
                // Columns are read by position, not by name: indexes 0 and 1 follow the order of
                // the SELECT list, so reordering that list would swap the two values.
                _tmpVideoId = _stmt.getLong(0)
                val _tmpFetchedAt: Long
                _tmpFetchedAt = _stmt.getLong(1)
                // DetailGcMeta takes videoId first and fetchedAt second.
                _item = DetailGcMeta(_tmpVideoId,_tmpFetchedAt)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * Returns an empty list because every column maps directly to a SQLite integer, real or
         * text value. Booleans are converted inline, so no type converter class is needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
