package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.pcscan.di.PcScanDataModule
import com.yy.myuko.shared.domain.pcscan.di.PcScanDomainModule

/**
 * Boot step that hands the PC scan domain and data modules to modules().
 */
val PcScanModules: KoinBootDSL.() -> Unit = {
    modules(
        PcScanDomainModule,
        PcScanDataModule,
    )
}

/** The name under which the application runner applies [PcScanModules]. */
@get:JvmName("getPcScanModulesAlias")
val pcScanModules: KoinBootDSL.() -> Unit get() = PcScanModules
