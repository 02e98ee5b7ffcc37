/*
 * Registers four Ktor addressing auto-configurations on the KoinBootDSL receiver, each through its
 * own autoConfigurations call.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.KtorAddressingAutoConfiguration
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfiguration
import com.yy.myuko.component.ktor.addressing.RdicAutoConfiguration
import com.yy.myuko.component.ktor.addressing.GarlenexFrameAutoConfiguration

/**
 * The calls run top to bottom, so ktorAddressingAutoConfiguration is registered before the
 * mmtlsLoopback, garlenexFrame and rdic ones.
 */
internal val KtorAddressingBootInitializer: KoinBootDSL.() -> Unit = {
  autoConfigurations(KtorAddressingAutoConfiguration)
  autoConfigurations(MmtlsLoopbackAutoConfiguration)
  autoConfigurations(GarlenexFrameAutoConfiguration)
  autoConfigurations(RdicAutoConfiguration)
}
