/*
 * Declares the Room queries for the home page cache, kept per category in two groups. Feeds are a
 * header in home_feed plus ordered rows in home_feed_video. Video modules are a snapshot row,
 * module rows and module video rows. Feed rows hold only per-slot fields; title, cover and episode
 * data come from video_detail at read time. The replace methods delete a group's old rows and
 * write the new ones in one transaction. pruneInactiveCategories drops stale categories, and
 * getAllReferencedVideoIds tells callers which videos the cache still uses.
 */
package com.yy.myuko.shared.data.home.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.yy.myuko.shared.data.core.BaseDao
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeFeedVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModulesSnapshotEntity

/** Home page cache: feeds (index rows joined with video_detail) and video modules per category. */
@Dao
interface HomeCacheDao : BaseDao {
    /**
     * Returns null when this category has no cached feed of this type.
     */
    @Query("SELECT * FROM home_feed WHERE categoryId = :categoryId AND feedType = :feedType")
    suspend fun getFeed(categoryId: String, feedType: String): HomeFeedEntity?

    @Query(
        "SELECT f.position, f.videoId, d.title AS title, d.subTitle AS subTitle, d.coverUrl AS coverUrl, f.posterUrl, " +
            "d.totalEpisodes AS totalEpisodes, d.currentEpisodes AS currentEpisodes, d.isFinished AS isFinished, " +
            "d.updateSchedule AS updateSchedule, d.customText AS customText, f.playCount, d.score AS score, f.tags, " +
            "f.badgeTagId, f.badgeTagName, f.badgeLevelId FROM home_feed_video f INNER JOIN video_detail d ON f.videoId = d.videoId " +
            "WHERE f.categoryId = :categoryId AND f.feedType = :feedType ORDER BY f.position ASC",
    )
    /**
     * The INNER JOIN drops any feed row whose videoId has no video_detail row, so fewer rows can
     * come back than are stored.
     */
    suspend fun getFeedVideos(categoryId: String, feedType: String): List<HomeCachedVideoRow>

    /**
     * REPLACE overwrites an existing header that conflicts with the new one; the other inserts
     * below follow the same rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeed(feed: HomeFeedEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeedVideos(videos: List<HomeFeedVideoEntity>)

    /**
     * Clears one feed's rows so that replaceFeed starts from an empty list.
     */
    @Query("DELETE FROM home_feed_video WHERE categoryId = :categoryId AND feedType = :feedType")
    suspend fun deleteFeedVideos(categoryId: String, feedType: String)

    /** Replaces the feed header and all its rows in one transaction. */
    @Transaction
    suspend fun replaceFeed(feed: HomeFeedEntity, videos: List<HomeFeedVideoEntity>) {
        // Without this delete, REPLACE would keep any old row that the new list does not collide
        // with. For example, 20 cached rows replaced by 12 new ones could leave old rows mixed in.
        deleteFeedVideos(feed.categoryId, feed.feedType)
        insertFeed(feed)
        // An empty list leaves the feed with a header and no rows.
        insertFeedVideos(videos)
    }

    @Query("DELETE FROM home_feed WHERE feedType = :feedType")
    suspend fun deleteFeedsOfType(feedType: String)

    @Query("DELETE FROM home_feed_video WHERE feedType = :feedType")
    suspend fun deleteFeedVideosOfType(feedType: String)

    /**
     * Removes one feed type across every category, headers and rows together, so a failure leaves
     * both in place.
     */
    @Transaction
    suspend fun clearFeedType(feedType: String) {
        deleteFeedsOfType(feedType)
        deleteFeedVideosOfType(feedType)
    }

    /**
     * Null when the category's modules were never cached or have been pruned.
     */
    @Query("SELECT * FROM home_video_modules_snapshot WHERE categoryId = :categoryId")
    suspend fun getVideoModulesSnapshot(categoryId: String): HomeVideoModulesSnapshotEntity?

    @Query("SELECT * FROM home_video_module WHERE categoryId = :categoryId ORDER BY position ASC")
    suspend fun getVideoModules(categoryId: String): List<HomeVideoModuleEntity>

    @Query("SELECT * FROM home_video_module_video WHERE categoryId = :categoryId AND moduleId = :moduleId ORDER BY position ASC")
    suspend fun getVideoModuleVideos(categoryId: String, moduleId: String): List<HomeVideoModuleVideoEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoModulesSnapshot(snapshot: HomeVideoModulesSnapshotEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoModules(modules: List<HomeVideoModuleEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoModuleVideos(videos: List<HomeVideoModuleVideoEntity>)

    @Query("DELETE FROM home_video_modules_snapshot WHERE categoryId = :categoryId")
    suspend fun deleteVideoModulesSnapshot(categoryId: String)

    @Query("DELETE FROM home_video_module WHERE categoryId = :categoryId")
    suspend fun deleteVideoModules(categoryId: String)

    @Query("DELETE FROM home_video_module_video WHERE categoryId = :categoryId")
    suspend fun deleteVideoModuleVideos(categoryId: String)

    /** Replaces a category's snapshot, modules and module videos in one transaction. */
    @Transaction
    suspend fun replaceVideoModules(
        snapshot: HomeVideoModulesSnapshotEntity,
        modules: List<HomeVideoModuleEntity>,
        videos: List<HomeVideoModuleVideoEntity>,
    ) {
        // All three tables are cleared for the category before inserting, so modules or videos
        // missing from the new set do not survive.
        deleteVideoModulesSnapshot(snapshot.categoryId)
        deleteVideoModules(snapshot.categoryId)
        deleteVideoModuleVideos(snapshot.categoryId)
        insertVideoModules(modules)
        insertVideoModuleVideos(videos)
        // The snapshot is written last. Because the whole body is one transaction, a failed insert
        // rolls back the deletes too and the previous cache stays.
        insertVideoModulesSnapshot(snapshot)
    }

    /**
     * This delete and the two below clear every category at once, each as its own statement.
     */
    @Query("DELETE FROM home_video_modules_snapshot")
    suspend fun deleteAllVideoModulesSnapshots()

    @Query("DELETE FROM home_video_module")
    suspend fun deleteAllVideoModules()

    @Query("DELETE FROM home_video_module_video")
    suspend fun deleteAllVideoModuleVideos()

    /**
     * UNION removes duplicates, so a video in both a feed and a module is listed once.
     */
    @Query("SELECT videoId FROM home_feed_video UNION SELECT videoId FROM home_video_module_video")
    suspend fun getAllReferencedVideoIds(): List<Long>

    /** Drops every cached row of categories not in [activeCategoryIds]. */
    @Transaction
    suspend fun pruneInactiveCategories(activeCategoryIds: List<String>) {
        // A set makes each membership check constant time; duplicate ids in the argument do no
        // harm.
        val active = activeCategoryIds.toSet()
        // Example: with a, b and c cached and [a] active, b and c are pruned. An empty active list
        // prunes every cached category.
        listCachedCategoryIds().filter { it !in active }.forEach { categoryId ->
            deleteFeedsOfCategory(categoryId)
            deleteFeedVideosOfCategory(categoryId)
            deleteVideoModulesSnapshot(categoryId)
            deleteVideoModules(categoryId)
            deleteVideoModuleVideos(categoryId)
        }
    }

    /**
     * UNION merges and deduplicates the category ids found in these four tables.
     */
    @Query(
        "SELECT categoryId FROM home_feed UNION SELECT categoryId FROM home_feed_video UNION " +
            "SELECT categoryId FROM home_video_modules_snapshot UNION SELECT categoryId FROM home_video_module",
    )
    suspend fun listCachedCategoryIds(): List<String>

    @Query("DELETE FROM home_feed WHERE categoryId = :categoryId")
    suspend fun deleteFeedsOfCategory(categoryId: String)

    @Query("DELETE FROM home_feed_video WHERE categoryId = :categoryId")
    suspend fun deleteFeedVideosOfCategory(categoryId: String)
}
