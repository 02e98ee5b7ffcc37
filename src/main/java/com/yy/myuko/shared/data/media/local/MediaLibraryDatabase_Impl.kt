/*
 * Builds the concrete database that Room loads for MediaLibraryDatabase. It creates each DAO
 * lazily, once per database object. It passes VERSION, DDL and TABLES to SchemaOpenDelegate to
 * open the file, and uses TABLES again for change tracking and for clearing. The identity string
 * changes whenever VERSION changes.
 */
package com.yy.myuko.shared.data.media.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import com.yy.myuko.shared.data.banner.local.BannerCacheDao
import com.yy.myuko.shared.data.banner.local.BannerCacheDao_Impl
import com.yy.myuko.shared.data.core.SchemaOpenDelegate
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao_Impl
import com.yy.myuko.shared.data.home.local.HomeCacheDao
import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao_Impl
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao_Impl
import kotlin.reflect.KClass

/** Room 2.7+ form of [MediaLibraryDatabase], found by Room through its name. */
public class MediaLibraryDatabase_Impl : MediaLibraryDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first accesses still build only one
   * DAO instance.
   */
  private val _mediaLibraryDao: Lazy<MediaLibraryDao> = lazy { MediaLibraryDao_Impl(this) }
  private val _episodeWatchStateDao: Lazy<EpisodeWatchStateDao> = lazy { EpisodeWatchStateDao_Impl(this) }
  private val _homeCacheDao: Lazy<HomeCacheDao> = lazy { HomeCacheDao_Impl(this) }
  private val _danmakuSnapshotDao: Lazy<DanmakuSnapshotDao> = lazy { DanmakuSnapshotDao_Impl(this) }
  private val _bannerCacheDao: Lazy<BannerCacheDao> = lazy { BannerCacheDao_Impl(this) }
  private val _playHistoryRecordDao: Lazy<PlayHistoryRecordDao> = lazy { PlayHistoryRecordDao_Impl(this) }
  private val _playHistorySyncOutboxDao: Lazy<PlayHistorySyncOutboxDao> = lazy { PlayHistorySyncOutboxDao_Impl(this) }

  /**
   * The identity string is "media-library-v" plus VERSION, and the lambda hands its argument to
   * internalInitInvalidationTracker.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker =
    SchemaOpenDelegate(VERSION, "media-library-v$VERSION", DDL, TABLES) { internalInitInvalidationTracker(it) }

  /**
   * Both empty maps mean there are no shadow tables and no views, and every name in TABLES is
   * tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
    InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES.toTypedArray())

  /**
   * Deletes the rows of all fourteen tables. The false argument tells Room that no foreign keys
   * need handling.
   */
  public override fun clearAllTables() {
    super.performClear(false, *TABLES.toTypedArray())
  }

  /**
   * Maps each DAO type to the converter classes its implementation needs, which Room checks
   * against the converters given to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
    MediaLibraryDao::class to MediaLibraryDao_Impl.getRequiredConverters(),
    EpisodeWatchStateDao::class to EpisodeWatchStateDao_Impl.getRequiredConverters(),
    HomeCacheDao::class to HomeCacheDao_Impl.getRequiredConverters(),
    DanmakuSnapshotDao::class to DanmakuSnapshotDao_Impl.getRequiredConverters(),
    BannerCacheDao::class to BannerCacheDao_Impl.getRequiredConverters(),
    PlayHistoryRecordDao::class to PlayHistoryRecordDao_Impl.getRequiredConverters(),
    PlayHistorySyncOutboxDao::class to PlayHistorySyncOutboxDao_Impl.getRequiredConverters(),
  )

  /**
   * Reading a property builds its DAO on first use.
   */
  public override val mediaLibraryDao: MediaLibraryDao get() = _mediaLibraryDao.value
  public override val episodeWatchStateDao: EpisodeWatchStateDao get() = _episodeWatchStateDao.value
  public override val homeCacheDao: HomeCacheDao get() = _homeCacheDao.value
  public override val danmakuSnapshotDao: DanmakuSnapshotDao get() = _danmakuSnapshotDao.value
  public override val bannerCacheDao: BannerCacheDao get() = _bannerCacheDao.value
  public override val playHistoryRecordDao: PlayHistoryRecordDao get() = _playHistoryRecordDao.value
  public override val playHistorySyncOutboxDao: PlayHistorySyncOutboxDao get() = _playHistorySyncOutboxDao.value
}
