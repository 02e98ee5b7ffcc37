package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.pcscan.di.PcScanDataModule
import com.yy.myuko.shared.data.phoneconfirm.di.PhoneConfirmDataModule
import com.yy.myuko.shared.domain.pcscan.di.PcScanDomainModule

/**
 * Boot step that hands the PC scan domain and data modules to modules().
 * The phone-confirm data module goes with them: its requests come from the PC too.
 */
val PcScanModules: KoinBootDSL.() -> Unit = {
    modules(
        PcScanDomainModule,
        PcScanDataModule,
        PhoneConfirmDataModule,
    )
}

/** The name under which the application runner applies [PcScanModules]. */
@get:JvmName("getPcScanModulesAlias")
val pcScanModules: KoinBootDSL.() -> Unit get() = PcScanModules
