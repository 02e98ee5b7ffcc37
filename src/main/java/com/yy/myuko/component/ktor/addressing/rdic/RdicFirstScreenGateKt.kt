@file:JvmName("RdicFirstScreenGateKt")

package com.yy.myuko.component.ktor.addressing.rdic

/** 首屏 op 列表 */
internal val FIRST_SCREEN_OPS: List<String> = listOf("type.listActive", "banner.list", "home.load")

/** 首屏始终放行的 op 前缀 */
internal val FIRST_SCREEN_ALWAYS_ALLOWED_PREFIXES: Set<String> = setOf("auth.")

/** 开屏与广告相关的豁免 op 前缀 */
internal val SPLASH_AD_EXEMPT_PREFIXES: Set<String> = setOf("ad.", "splash.")

/** 首屏始终放行的完整 op */
internal val FIRST_SCREEN_ALWAYS_ALLOWED_OPS: Set<String> = setOf("garlenex.transportConfig")
