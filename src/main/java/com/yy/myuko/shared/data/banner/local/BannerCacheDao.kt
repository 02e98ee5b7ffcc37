/*
 * Stores banner rows per category and reads them back in position order. replaceBanners joins the
 * delete and the insert in one transaction.
 */
package com.yy.myuko.shared.data.banner.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.yy.myuko.shared.data.banner.model.BannerCacheEntity
import com.yy.myuko.shared.data.core.BaseDao

/** Banner cache per category. */
@Dao
interface BannerCacheDao : BaseDao {
    /**
     * An uncached category gives an empty list.
     */
    @Query("SELECT * FROM banner_cache WHERE categoryId = :categoryId ORDER BY position ASC")
    suspend fun getBanners(categoryId: String): List<BannerCacheEntity>

    @Query("DELETE FROM banner_cache WHERE categoryId = :categoryId")
    suspend fun deleteBanners(categoryId: String)

    @Query("DELETE FROM banner_cache")
    suspend fun deleteAllBanners()

    /**
     * A row that clashes on a unique key is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBanners(banners: List<BannerCacheEntity>)

    /** The category's rows are replaced by [banners] in one transaction. */
    @Transaction
    suspend fun replaceBanners(categoryId: String, banners: List<BannerCacheEntity>) {
        // The delete comes first so that stale rows go: 5 cached banners replaced by 3 leave just
        // those 3.
        deleteBanners(categoryId)
        insertBanners(banners)
    }
}
