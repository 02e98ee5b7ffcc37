/*
 * Boot step handing the media data and domain Koin modules to modules(); the alias's JvmName is
 * needed because both property names would yield the same JVM getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.media.di.MediaDataModule
import com.yy.myuko.shared.domain.media.di.MediaDomainModule

val MediaLibraryModules: KoinBootDSL.() -> Unit = {
    modules(MediaDataModule, MediaDomainModule)
}

/** The name under which the application runner applies [MediaLibraryModules]. */
@get:JvmName("getMediaLibraryModulesAlias")
val mediaLibraryModules: KoinBootDSL.() -> Unit get() = MediaLibraryModules
