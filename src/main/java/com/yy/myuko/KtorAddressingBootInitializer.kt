/*
 * Registers four Ktor addressing auto-configurations on the KoinBootDSL receiver, each through its
 * own autoConfigurations call.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.ktorAddressingAutoConfiguration
import com.yy.myuko.component.ktor.addressing.mmtlsLoopbackAutoConfiguration
import com.yy.myuko.component.ktor.addressing.rdicAutoConfiguration
import com.yy.myuko.component.ktor.addressing.garlenexFrameAutoConfiguration

/**
 * The calls run top to bottom, so ktorAddressingAutoConfiguration is registered before the
 * mmtlsLoopback, garlenexFrame and rdic ones.
 */
internal val KtorAddressingBootInitializer: KoinBootDSL.() -> Unit = {
  autoConfigurations(ktorAddressingAutoConfiguration)
  autoConfigurations(mmtlsLoopbackAutoConfiguration)
  autoConfigurations(garlenexFrameAutoConfiguration)
  autoConfigurations(rdicAutoConfiguration)
}
