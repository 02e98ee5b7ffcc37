/*
 * Supplies the Room plumbing for AppDatabase from the schema lists on its companion. The open
 * delegate runs the DDL, while the invalidation tracker and clearAllTables both cover the TABLES
 * names. Each DAO is built lazily on first access and reused after that.
 */
package com.yy.myuko.shared.data.core

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.auth.local.AuthInfoDao_Impl
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryDao_Impl
import kotlin.reflect.KClass

/** Room 2.7+ form of [AppDatabase], found by Room through its name. */
public class AppDatabase_Impl : AppDatabase() {
  private val _appDao: Lazy<AppDao> = lazy { AppDao_Impl(this) }
  private val _authInfoDao: Lazy<AuthInfoDao> = lazy { AuthInfoDao_Impl(this) }
  private val _playHistoryDao: Lazy<PlayHistoryDao> = lazy { PlayHistoryDao_Impl(this) }

  /**
   * The identity hash comes from VERSION alone, e.g. app-database-v4. The delegate's schema
   * validation always reports success.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker =
    SchemaOpenDelegate(VERSION, "app-database-v$VERSION", DDL, TABLES) { internalInitInvalidationTracker(it) }

  protected override fun createInvalidationTracker(): InvalidationTracker =
    InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES.toTypedArray())

  public override fun clearAllTables() {
    // The false flag tells Room these tables need no foreign-key handling while clearing.
    super.performClear(false, *TABLES.toTypedArray())
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
    AppDao::class to AppDao_Impl.getRequiredConverters(),
    AuthInfoDao::class to AuthInfoDao_Impl.getRequiredConverters(),
    PlayHistoryDao::class to PlayHistoryDao_Impl.getRequiredConverters(),
  )

  public override val appDao: AppDao get() = _appDao.value
  public override val authInfoDao: AuthInfoDao get() = _authInfoDao.value
  public override val playHistoryDao: PlayHistoryDao get() = _playHistoryDao.value
}
