package com.yy.myuko.shared.presentation.ad.di

import android.content.Context
import com.yy.myuko.shared.presentation.ad.AdHostOrientationLock
import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor
import com.yy.myuko.shared.presentation.ad.StuckAdOverlayGuard
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Android's stuck-ad guard and host orientation lock: one [AndroidAdOverlayMonitor], which watches
 * the ad SDKs' activities, serves both, so AdUiModule's overlays get it instead of their Noop.
 */
val adOverlayGuardPlatformModule = module {
    single { AndroidAdOverlayMonitor(get<Context>()) } binds arrayOf(StuckAdOverlayGuard::class, AdHostOrientationLock::class)
}
