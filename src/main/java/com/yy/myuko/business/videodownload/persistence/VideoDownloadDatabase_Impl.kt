/*
 * Supplies Room with the pieces its generated database would hold: an open delegate built from the
 * schema constants, an invalidation tracker and table clearing over the same TABLES list, the
 * DAO's converter needs, and a lazily made DAO.
 */
package com.yy.myuko.business.videodownload.persistence

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import com.yy.myuko.shared.data.core.SchemaOpenDelegate
import kotlin.reflect.KClass

/** Room 2.7+ form of [VideoDownloadDatabase], found by Room through its name. */
public class VideoDownloadDatabase_Impl : VideoDownloadDatabase() {
  /**
   * Built on the first videoDownloadDao call and reused after that, so the database keeps one DAO.
   */
  private val _videoDownloadDao: Lazy<VideoDownloadDao> = lazy { VideoDownloadDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker =
    SchemaOpenDelegate(VERSION, "video-download-v$VERSION", DDL, TABLES) { internalInitInvalidationTracker(it) }

  /**
   * The shadow-table and view maps are empty, and every name in TABLES is observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
    InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES.toTypedArray())

  public override fun clearAllTables() {
    super.performClear(false, *TABLES.toTypedArray())
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
    mapOf(VideoDownloadDao::class to VideoDownloadDao_Impl.getRequiredConverters())

  public override fun videoDownloadDao(): VideoDownloadDao = _videoDownloadDao.value
}
