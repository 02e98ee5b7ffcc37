/*
 * Implements the home cache DAO on a RoomDatabase through the shared query helpers. Plain queries
 * bind their arguments in order and map each result row by column name, and list inserts go
 * through insertAll. The transactional methods are overridden only to wrap the interface's default
 * bodies in performInTransactionSuspending. Inside, those bodies call back into this class's own
 * delete and insert overrides, which then run within that transaction. The SQL here must stay in
 * step with the queries declared on HomeCacheDao, because callers get this class's statements, not
 * the annotations'.
 */
package com.yy.myuko.shared.data.home.local

import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yy.myuko.shared.data.core.bool
import com.yy.myuko.shared.data.core.boolOrNull
import com.yy.myuko.shared.data.core.doubleOrNull
import com.yy.myuko.shared.data.core.execute
import com.yy.myuko.shared.data.core.executeSql
import com.yy.myuko.shared.data.core.int
import com.yy.myuko.shared.data.core.intOrNull
import com.yy.myuko.shared.data.core.long
import com.yy.myuko.shared.data.core.queryFirst
import com.yy.myuko.shared.data.core.queryList
import com.yy.myuko.shared.data.core.text
import com.yy.myuko.shared.data.core.textOrNull
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeFeedVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModulesSnapshotEntity
import kotlin.reflect.KClass

/** Room 2.7+ form of [HomeCacheDao]; the @Transaction defaults run inside one transaction. */
public class HomeCacheDao_Impl(private val __db: RoomDatabase) : HomeCacheDao {
  /**
   * Runs every row on one connection as a write inside a transaction, so a failure part way leaves
   * none of the list inserted. An empty list inserts nothing.
   */
  private suspend fun insertAll(sql: String, rows: List<Array<Any?>>): Unit = performSuspending(__db, false, true) { c ->
    rows.forEach { c.executeSql(sql, it) }
  }

  /**
   * Reads the four header columns by name and returns null when no row matches.
   */
  public override suspend fun getFeed(categoryId: String, feedType: String): HomeFeedEntity? =
    __db.queryFirst("SELECT * FROM home_feed WHERE categoryId = ? AND feedType = ?", categoryId, feedType) { s ->
      HomeFeedEntity(s.text("categoryId"), s.text("feedType"), s.int("videoCount"), s.long("updatedAt"))
    }

  /**
   * The SQL aliases give the joined columns the names read below. The non-null reads (position,
   * videoId, title, posterUrl, playCount, tags) and the nullable ones must match
   * HomeCachedVideoRow's field types.
   */
  public override suspend fun getFeedVideos(categoryId: String, feedType: String): List<HomeCachedVideoRow> = __db.queryList(
    "SELECT f.position, f.videoId, d.title AS title, d.subTitle AS subTitle, d.coverUrl AS coverUrl, f.posterUrl, " +
      "d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.isFinished AS isFinished, " +
      "d.updateSchedule AS updateSchedule, d.customText AS customText, f.playCount, d.score AS score, f.tags, " +
      "f.badgeTagId, f.badgeTagName, f.badgeLevelId FROM home_feed_video f INNER JOIN video_detail d ON f.videoId = d.videoId " +
      "WHERE f.categoryId = ? AND f.feedType = ? ORDER BY f.position ASC",
    categoryId, feedType,
  ) { s ->
    HomeCachedVideoRow(
      position = s.int("position"), videoId = s.long("videoId"), title = s.text("title"), subTitle = s.textOrNull("subTitle"),
      coverUrl = s.textOrNull("coverUrl"), posterUrl = s.text("posterUrl"), totalEpisodes = s.intOrNull("totalEpisodes"),
      currentEpisodes = s.intOrNull("currentEpisodes"), isFinished = s.boolOrNull("isFinished"),
      updateSchedule = s.textOrNull("updateSchedule"), customText = s.textOrNull("customText"), playCount = s.int("playCount"),
      score = s.doubleOrNull("score"), tags = s.text("tags"), badgeTagId = s.textOrNull("badgeTagId"),
      badgeTagName = s.textOrNull("badgeTagName"), badgeLevelId = s.textOrNull("badgeLevelId"),
    )
  }

  /**
   * The values are bound in the same order as the column list.
   */
  public override suspend fun insertFeed(feed: HomeFeedEntity): Unit = __db.execute(
    "INSERT OR REPLACE INTO `home_feed` (`categoryId`,`feedType`,`videoCount`,`updatedAt`) VALUES (?,?,?,?)",
    feed.categoryId, feed.feedType, feed.videoCount, feed.updatedAt,
  )

  /**
   * Each array's order must match the ten listed columns, and the conflict rule sits in the SQL as
   * INSERT OR REPLACE.
   */
  public override suspend fun insertFeedVideos(videos: List<HomeFeedVideoEntity>): Unit = insertAll(
    "INSERT OR REPLACE INTO `home_feed_video` (`categoryId`,`feedType`,`position`,`videoId`,`posterUrl`,`playCount`,`tags`,`badgeTagId`,`badgeTagName`,`badgeLevelId`) VALUES (?,?,?,?,?,?,?,?,?,?)",
    videos.map { arrayOf<Any?>(it.categoryId, it.feedType, it.position, it.videoId, it.posterUrl, it.playCount, it.tags, it.badgeTagId, it.badgeTagName, it.badgeLevelId) },
  )

  /**
   * Deletes only the rows of one category and feed type; the header row is left alone.
   */
  public override suspend fun deleteFeedVideos(categoryId: String, feedType: String): Unit =
    __db.execute("DELETE FROM home_feed_video WHERE categoryId = ? AND feedType = ?", categoryId, feedType)

  /**
   * Opens the transaction, then runs the interface's default body, whose delete and inserts
   * resolve back to this class's overrides.
   */
  public override suspend fun replaceFeed(feed: HomeFeedEntity, videos: List<HomeFeedVideoEntity>): Unit = performInTransactionSuspending(__db) {
    super@HomeCacheDao_Impl.replaceFeed(feed, videos)
  }

  public override suspend fun deleteFeedsOfType(feedType: String): Unit = __db.execute("DELETE FROM home_feed WHERE feedType = ?", feedType)

  public override suspend fun deleteFeedVideosOfType(feedType: String): Unit =
    __db.execute("DELETE FROM home_feed_video WHERE feedType = ?", feedType)

  /**
   * Same wrapping as replaceFeed, so both type-wide deletes commit or roll back together.
   */
  public override suspend fun clearFeedType(feedType: String): Unit = performInTransactionSuspending(__db) {
    super@HomeCacheDao_Impl.clearFeedType(feedType)
  }

  /**
   * Null when the category has no snapshot row.
   */
  public override suspend fun getVideoModulesSnapshot(categoryId: String): HomeVideoModulesSnapshotEntity? =
    __db.queryFirst("SELECT * FROM home_video_modules_snapshot WHERE categoryId = ?", categoryId) { s ->
      HomeVideoModulesSnapshotEntity(s.text("categoryId"), s.int("moduleCount"), s.long("updatedAt"))
    }

  /**
   * The entity is built positionally, so the reads must stay in HomeVideoModuleEntity's
   * constructor order. All seventeen columns are read as non-null.
   */
  public override suspend fun getVideoModules(categoryId: String): List<HomeVideoModuleEntity> =
    __db.queryList("SELECT * FROM home_video_module WHERE categoryId = ? ORDER BY position ASC", categoryId) { s ->
      HomeVideoModuleEntity(
        s.text("categoryId"), s.text("moduleId"), s.int("position"), s.text("name"), s.text("source"), s.text("cover"),
        s.text("layout"), s.int("displayCount"), s.int("displayRows"), s.int("returnLimit"), s.bool("builtin"),
        s.bool("displayTitle"), s.bool("displayEpisode"), s.bool("displayBadge"), s.bool("displayRank"),
        s.text("boardTabsJson"), s.int("videoCount"),
      )
    }

  /**
   * Row mapper passed by reference; only the three badge columns are read as nullable.
   */
  private fun moduleVideo(s: SQLiteStatement) = HomeVideoModuleVideoEntity(
    s.text("categoryId"), s.text("moduleId"), s.int("position"), s.long("videoId"), s.text("posterUrl"), s.int("playCount"),
    s.text("tags"), s.textOrNull("badgeTagId"), s.textOrNull("badgeTagName"), s.textOrNull("badgeLevelId"),
  )

  /**
   * Rows come back in position order, each mapped by moduleVideo.
   */
  public override suspend fun getVideoModuleVideos(categoryId: String, moduleId: String): List<HomeVideoModuleVideoEntity> =
    __db.queryList("SELECT * FROM home_video_module_video WHERE categoryId = ? AND moduleId = ? ORDER BY position ASC", categoryId, moduleId, row = ::moduleVideo)

  /**
   * INSERT OR REPLACE overwrites any snapshot row that conflicts with the new one.
   */
  public override suspend fun insertVideoModulesSnapshot(snapshot: HomeVideoModulesSnapshotEntity): Unit = __db.execute(
    "INSERT OR REPLACE INTO `home_video_modules_snapshot` (`categoryId`,`moduleCount`,`updatedAt`) VALUES (?,?,?)",
    snapshot.categoryId, snapshot.moduleCount, snapshot.updatedAt,
  )

  /**
   * The seventeen values in each array must line up with the column list above.
   */
  public override suspend fun insertVideoModules(modules: List<HomeVideoModuleEntity>): Unit = insertAll(
    "INSERT OR REPLACE INTO `home_video_module` (`categoryId`,`moduleId`,`position`,`name`,`source`,`cover`,`layout`,`displayCount`,`displayRows`,`returnLimit`,`builtin`,`displayTitle`,`displayEpisode`,`displayBadge`,`displayRank`,`boardTabsJson`,`videoCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
    modules.map {
      arrayOf<Any?>(it.categoryId, it.moduleId, it.position, it.name, it.source, it.cover, it.layout, it.displayCount, it.displayRows, it.returnLimit,
        it.builtin, it.displayTitle, it.displayEpisode, it.displayBadge, it.displayRank, it.boardTabsJson, it.videoCount)
    },
  )

  /**
   * Same ten-column layout as the feed video insert, with moduleId in place of feedType.
   */
  public override suspend fun insertVideoModuleVideos(videos: List<HomeVideoModuleVideoEntity>): Unit = insertAll(
    "INSERT OR REPLACE INTO `home_video_module_video` (`categoryId`,`moduleId`,`position`,`videoId`,`posterUrl`,`playCount`,`tags`,`badgeTagId`,`badgeTagName`,`badgeLevelId`) VALUES (?,?,?,?,?,?,?,?,?,?)",
    videos.map { arrayOf<Any?>(it.categoryId, it.moduleId, it.position, it.videoId, it.posterUrl, it.playCount, it.tags, it.badgeTagId, it.badgeTagName, it.badgeLevelId) },
  )

  /**
   * This delete and the next two each clear one category from one table; replaceVideoModules and
   * pruneInactiveCategories call them in sequence.
   */
  public override suspend fun deleteVideoModulesSnapshot(categoryId: String): Unit =
    __db.execute("DELETE FROM home_video_modules_snapshot WHERE categoryId = ?", categoryId)

  public override suspend fun deleteVideoModules(categoryId: String): Unit =
    __db.execute("DELETE FROM home_video_module WHERE categoryId = ?", categoryId)

  public override suspend fun deleteVideoModuleVideos(categoryId: String): Unit =
    __db.execute("DELETE FROM home_video_module_video WHERE categoryId = ?", categoryId)

  /**
   * Wraps the default body so the three deletes and three inserts form a single transaction.
   */
  public override suspend fun replaceVideoModules(
    snapshot: HomeVideoModulesSnapshotEntity,
    modules: List<HomeVideoModuleEntity>,
    videos: List<HomeVideoModuleVideoEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    super@HomeCacheDao_Impl.replaceVideoModules(snapshot, modules, videos)
  }

  public override suspend fun deleteAllVideoModulesSnapshots(): Unit = __db.execute("DELETE FROM home_video_modules_snapshot")

  public override suspend fun deleteAllVideoModules(): Unit = __db.execute("DELETE FROM home_video_module")

  public override suspend fun deleteAllVideoModuleVideos(): Unit = __db.execute("DELETE FROM home_video_module_video")

  /**
   * Reads column 0, the only one selected; UNION returns each id once.
   */
  public override suspend fun getAllReferencedVideoIds(): List<Long> =
    __db.queryList("SELECT videoId FROM home_feed_video UNION SELECT videoId FROM home_video_module_video") { it.getLong(0) }

  /**
   * The wrapping makes the category scan and every delete succeed or roll back together.
   */
  public override suspend fun pruneInactiveCategories(activeCategoryIds: List<String>): Unit = performInTransactionSuspending(__db) {
    super@HomeCacheDao_Impl.pruneInactiveCategories(activeCategoryIds)
  }

  /**
   * Reads column 0 as text; UNION across the four tables yields each id once.
   */
  public override suspend fun listCachedCategoryIds(): List<String> = __db.queryList(
    "SELECT categoryId FROM home_feed UNION SELECT categoryId FROM home_feed_video UNION " +
      "SELECT categoryId FROM home_video_modules_snapshot UNION SELECT categoryId FROM home_video_module",
  ) { it.getText(0) }

  /**
   * Deletes by category alone, across every feed type; the next method does the same for the feed
   * rows.
   */
  public override suspend fun deleteFeedsOfCategory(categoryId: String): Unit =
    __db.execute("DELETE FROM home_feed WHERE categoryId = ?", categoryId)

  public override suspend fun deleteFeedVideosOfCategory(categoryId: String): Unit =
    __db.execute("DELETE FROM home_feed_video WHERE categoryId = ?", categoryId)

  public companion object {
    // Room asks the DAO for the type converters it needs. This one needs none, so the list is
    // empty.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
