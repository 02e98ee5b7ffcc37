/*
 * Koin module providing the media cache directory as a Path under the "videoBaseDownloadDir"
 * qualifier.
 */
package com.yy.myuko.application.di

import android.content.Context
import com.yy.myuko.core.system.files
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val MediaPathsModule: Module =
    module {
        // Base media cache directory; created on disk when first resolved.
        single<Path>(named("videoBaseDownloadDir")) {
            get<Context>().files.defaultBaseMediaCacheDir.also {
                // Runs inside also, so consumers get the Path only after the directory exists; a
                // creation error fails the lookup.
                SystemFileSystem.createDirectories(it)
            }
        }
    }
