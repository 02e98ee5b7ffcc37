package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.security.attestation.di.hwAttestPlatformModule
import com.yy.myuko.shared.data.security.attestation.di.hwAttestationModule

/** 安全模块表：硬件鉴证。 */
val SecurityModules: KoinBootDSL.() -> Unit = {
    modules(
        hwAttestationModule,
        hwAttestPlatformModule,
    )
}

/** The name under which the application runner applies [SecurityModules]. */
@get:JvmName("getSecurityModulesAlias")
val securityModules: KoinBootDSL.() -> Unit get() = SecurityModules
