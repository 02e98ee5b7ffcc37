/*
 * Every Koin request for NativeApkSignatureProbe returns one shared instance built with
 * NativeSigProbeReporter.
 */
package com.yy.myuko.application.security

import com.yy.myuko.shared.data.security.integrity.NativeApkSignatureProbe
import org.koin.dsl.module

/**
 * app 层装配：在 root scope 以单例提供 [NativeApkSignatureProbe]。
 */
val NativeSigProbeModule = module {
    single { NativeApkSignatureProbe(NativeSigProbeReporter) }
}

/** The name under which the application runner registers [NativeSigProbeModule]. */
@get:JvmName("getNativeSigProbeModuleAlias")
val nativeSigProbeModule: org.koin.core.module.Module get() = NativeSigProbeModule
