package com.yy.myuko.shared.data.core

import androidx.room.Dao
import androidx.room.Query

/** DAO of the [AppEntity] table. */
@Dao
interface AppDao : BaseDao {
    @Query("SELECT COUNT(*) FROM AppEntity")
    suspend fun count(): Int
}
