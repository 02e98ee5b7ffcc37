/*
 * AppDao backed by the shared queryFirst helper.
 */
package com.yy.myuko.shared.data.core

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/** Room 2.7+ form of [AppDao]. */
public class AppDao_Impl(private val __db: RoomDatabase) : AppDao {
  /**
   * The count is read as a Long and narrowed to Int. No row yields 0.
   */
  public override suspend fun count(): Int =
      __db.queryFirst("SELECT COUNT(*) FROM AppEntity") { it.getLong(0).toInt() } ?: 0

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
