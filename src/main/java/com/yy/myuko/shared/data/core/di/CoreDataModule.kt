/*
 * Binds the Room migration list for AppDatabase in Koin, keyed by the AppDatabase-specific
 * migrations qualifier, so Room setup can look it up by that key.
 */
package com.yy.myuko.shared.data.core.di

import androidx.room.migration.Migration
import com.yy.myuko.component.room.roomMigrationsQualifier
import com.yy.myuko.shared.data.core.AppDatabase
import com.yy.myuko.shared.data.core.MIGRATION_1_2
import com.yy.myuko.shared.data.core.MIGRATION_3_4
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 数据层通用基础设施 DI。
 *
 * 当前托管：
 * - Room `roomMigrationsQualifier(AppDatabase::class)` 下的迁移列表：[MIGRATION_1_2] + [MIGRATION_3_4]。
 *   新增 AppDatabase 迁移时在此注册。
 */
val CoreDataModule: Module = module {
    // The list keeps this array's order; the single builds it on first resolution and then reuses
    // that one instance.
    val migrations = arrayOf(MIGRATION_1_2, MIGRATION_3_4)
    single<List<Migration>>(qualifier = roomMigrationsQualifier(AppDatabase::class)) {
        migrations.toList()
    }
}
