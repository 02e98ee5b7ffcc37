/*
 * Binds DecodeCapability for Android to a single AndroidDecodeCapability, so the codec probe runs
 * at most once per Koin container.
 */
package com.yy.myuko.shared.domain.playback.di

import com.yy.myuko.shared.domain.playback.AndroidDecodeCapability
import com.yy.myuko.shared.domain.playback.DecodeCapability
import org.koin.core.module.Module
import org.koin.dsl.module

/** 本机解码能力（按解码器支持的最大高度）。 */
val decodeCapabilityPlatformModule: Module = module {
    single<DecodeCapability> { AndroidDecodeCapability() }
}
