/*
 * Implements BannerCacheDao over `banner_cache` with the shared queryList and execute helpers.
 * Inserts run statement by statement on one connection, and replaceBanners runs the interface's
 * default body inside a Room transaction.
 */
package com.yy.myuko.shared.data.banner.local

import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.yy.myuko.shared.data.banner.model.BannerCacheEntity
import com.yy.myuko.shared.data.core.execute
import com.yy.myuko.shared.data.core.executeSql
import com.yy.myuko.shared.data.core.int
import com.yy.myuko.shared.data.core.long
import com.yy.myuko.shared.data.core.queryList
import com.yy.myuko.shared.data.core.text
import com.yy.myuko.shared.data.core.textOrNull
import kotlin.reflect.KClass

/** Room 2.7+ form of [BannerCacheDao] over `banner_cache`. */
public class BannerCacheDao_Impl(private val __db: RoomDatabase) : BannerCacheDao {
  /**
   * Columns are read by name, and textOrNull is used for the nullable subtitle and badge fields.
   */
  public override suspend fun getBanners(categoryId: String): List<BannerCacheEntity> =
    __db.queryList("SELECT * FROM banner_cache WHERE categoryId = ? ORDER BY position ASC", categoryId) { s ->
      BannerCacheEntity(
        categoryId = s.text("categoryId"), position = s.int("position"), id = s.text("id"), title = s.text("title"),
        imageUrl = s.text("imageUrl"), linkType = s.int("linkType"), linkId = s.text("linkId"), linkUrl = s.text("linkUrl"),
        subTitle = s.textOrNull("subTitle"), badgeTagId = s.textOrNull("badgeTagId"), badgeTagName = s.textOrNull("badgeTagName"),
        badgeLevelId = s.textOrNull("badgeLevelId"), badgeColor = s.textOrNull("badgeColor"), updatedAt = s.long("updatedAt"),
      )
    }

  public override suspend fun deleteBanners(categoryId: String): Unit =
    __db.execute("DELETE FROM banner_cache WHERE categoryId = ?", categoryId)

  public override suspend fun deleteAllBanners(): Unit = __db.execute("DELETE FROM banner_cache")

  /**
   * The false and true arguments run this as a write inside a transaction. Each banner is one
   * INSERT OR REPLACE whose 14 values follow the column list order, and an empty list runs no
   * statement.
   */
  public override suspend fun insertBanners(banners: List<BannerCacheEntity>): Unit = performSuspending(__db, false, true) { c ->
    banners.forEach { b ->
      c.executeSql(
        "INSERT OR REPLACE INTO `banner_cache` (`categoryId`,`position`,`id`,`title`,`imageUrl`,`linkType`,`linkId`,`linkUrl`,`subTitle`,`badgeTagId`,`badgeTagName`,`badgeLevelId`,`badgeColor`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        arrayOf<Any?>(b.categoryId, b.position, b.id, b.title, b.imageUrl, b.linkType, b.linkId, b.linkUrl, b.subTitle, b.badgeTagId, b.badgeTagName, b.badgeLevelId, b.badgeColor, b.updatedAt),
      )
    }
  }

  public override suspend fun replaceBanners(categoryId: String, banners: List<BannerCacheEntity>): Unit = performInTransactionSuspending(__db) {
    // The interface default calls this class's deleteBanners and insertBanners, so both run within
    // the transaction opened here.
    super@BannerCacheDao_Impl.replaceBanners(categoryId, banners)
  }

  public companion object {
    /**
     * No type converters are needed, since every column is plain text, int or long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
