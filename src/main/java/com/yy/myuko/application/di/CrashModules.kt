/*
 * Installs the crash domain, data and platform Koin modules through one KoinBootDSL extension with
 * a JVM-renamed alias.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.crash.di.CrashDataModule
import com.yy.myuko.shared.data.crash.di.CrashPlatformModule
import com.yy.myuko.shared.domain.crash.di.CrashDomainModule

/**
 * Crash 模块装配。
 */
internal val CrashModules: KoinBootDSL.() -> Unit = ::registerCrashModules

private fun registerCrashModules(dsl: KoinBootDSL) {
    // CrashPlatformModule is registered alongside the data and domain modules in the same call.
    dsl.modules(
        CrashDomainModule,
        CrashDataModule,
        CrashPlatformModule,
    )
}

/** The name under which the application runner applies [CrashModules]. */
@get:JvmName("getCrashModulesAlias")
internal val crashModules: KoinBootDSL.() -> Unit get() = CrashModules
