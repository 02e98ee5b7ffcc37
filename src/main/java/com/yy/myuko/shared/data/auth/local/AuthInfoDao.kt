package com.yy.myuko.shared.data.auth.local

import androidx.room.Dao
import com.yy.myuko.shared.data.core.BaseDao

/** DAO of AppDatabase held for the auth data (the session itself lives in [AuthSettings]). */
@Dao
interface AuthInfoDao : BaseDao
