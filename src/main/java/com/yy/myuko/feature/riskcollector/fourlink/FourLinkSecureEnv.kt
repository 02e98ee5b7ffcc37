package com.yy.myuko.feature.riskcollector.fourlink

/**
 * 上报体中的安全环境：取自 [com.yy.myuko.feature.secure.Secure] 的一次快照，读不到的项为 null。
 */
data class FourLinkSecureEnv(
    val availability: String,
    val va: Boolean? = null,
    val magisk: Boolean? = null,
    val frida: Boolean? = null,
    val xposed: Boolean? = null,
    val magiskFile: Boolean? = null,
    val libcCrc: Boolean? = null,
    val signatureCheck: Int? = null,
    val failure: String? = null,
)
