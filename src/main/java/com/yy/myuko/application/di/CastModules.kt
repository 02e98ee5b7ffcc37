/*
 * Wires the cast data and domain Koin modules into one KoinBootDSL extension exposed under two
 * names.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.cast.di.CastDataModule
import com.yy.myuko.shared.domain.cast.di.CastDomainModule

internal val CastModules: KoinBootDSL.() -> Unit = ::registerRequiredCastModules

/**
 * Unlike most sibling registrars, this lists the data module ahead of the domain module.
 */
private fun registerRequiredCastModules(dsl: KoinBootDSL) {
    dsl.modules(
        CastDataModule,
        CastDomainModule,
    )
}

/** The name under which the application runner applies [CastModules]. */
@get:JvmName("getCastModulesAlias")
internal val castModules: KoinBootDSL.() -> Unit get() = CastModules
