/*
 * Registers one shared StorageManagerImpl, resolvable as StorageManager, whose default base
 * directory is the cacheDir from getFiles() on the Koin-provided Context.
 */
package com.yy.myuko.application.di

import android.content.Context
import com.yy.myuko.core.system.getFiles
import com.yy.myuko.feature.storagemanager.StorageManager
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/** 存储管理模块。 */
val StorageManagerModule =
    module {
        // Needs a Context definition in Koin, or resolving this single fails.
        single {
            StorageManagerImpl(
                defaultBaseDir = get<Context>().getFiles().cacheDir,
            )
        } bind StorageManager::class
    }
