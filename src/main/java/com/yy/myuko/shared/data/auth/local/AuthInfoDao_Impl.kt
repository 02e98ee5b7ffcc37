package com.yy.myuko.shared.data.auth.local

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/** Room 2.7+ form of [AuthInfoDao] (no queries of its own). */
public class AuthInfoDao_Impl(@Suppress("unused") private val __db: RoomDatabase) : AuthInfoDao {
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
