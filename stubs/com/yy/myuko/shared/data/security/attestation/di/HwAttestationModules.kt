/*
 * Koin modules of the hardware attestation stand-in (see HwAttestationCoordinator): the
 * coordinator, and the platform side, which has no hardware attestation here and no attestation
 * service (RiskAttestationServiceStandIn).
 */
package com.yy.myuko.shared.data.security.attestation.di

import com.yy.myuko.application.risk.RiskAttestationTokenSource
import com.yy.myuko.shared.data.security.attestation.HwAttestPlatform
import com.yy.myuko.shared.data.security.attestation.HwAttestationCoordinator
import com.yy.myuko.shared.data.security.attestation.RiskAttestationServiceStandIn
import org.koin.dsl.module

val hwAttestationModule = module {
    single { HwAttestationCoordinator(get()) }
}

val hwAttestPlatformModule = module {
    single<HwAttestPlatform> { HwAttestPlatform { false } }
    single<RiskAttestationTokenSource> { RiskAttestationServiceStandIn() }
}
