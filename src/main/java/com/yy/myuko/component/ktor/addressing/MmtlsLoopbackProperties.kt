package com.yy.myuko.component.ktor.addressing

import kotlinx.serialization.Serializable

/**
 * The `mmtls.*` settings: [enabled] turns on the RDIC runtime and the loopback routing,
 * [frameEnabled] the frame engine and the carrier origin of the core library [libName].
 */
@Serializable
data class MmtlsLoopbackProperties(
    val enabled: Boolean = false,
    val frameEnabled: Boolean = false,
    val libName: String = "garlenex",
)
