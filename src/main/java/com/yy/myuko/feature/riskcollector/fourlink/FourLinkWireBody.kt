/*
 * Holds one risk report's nonce, version, collected fields, secure environment, source and
 * signature.
 */
package com.yy.myuko.feature.riskcollector.fourlink

data class FourLinkWireBody(
    val nonce: String,
    val riskVersion: Long,
    val collected: Map<String, String>,
    val secureEnv: FourLinkSecureEnv,
    val source: String,
    val reportSig: String,
)
