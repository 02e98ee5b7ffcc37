/*
 * The application's boot initializer: applies every top-level *BootInitializer of the app to the
 * declaration, logging first (Kermit, Sentry), then settings and storage, networking, telemetry,
 * hotplug and the ad adapters. Auto-configurations run later in their own order; extenders get
 * the phases in the order they are added here.
 */
package com.yy.myuko.generated

import com.yy.myuko.AdAdapterAdvertisingBootInitializer
import com.yy.myuko.AdAdapterHoneyBootInitializer
import com.yy.myuko.DataStoreBootInitializer
import com.yy.myuko.HotplugBootInitializer
import com.yy.myuko.KermitBootInitializer
import com.yy.myuko.KtorAddressingBootInitializer
import com.yy.myuko.KtorApiBootInitializer
import com.yy.myuko.KtorBootInitializer
import com.yy.myuko.MultiplatformSettingsBootInitializer
import com.yy.myuko.SentryBootInitializer
import com.yy.myuko.TelemetryBootInitializer
import com.yy.myuko.component.koin.KoinBootDSL

val appBootInitializer: KoinBootDSL.() -> Unit = {
    KermitBootInitializer(this)
    SentryBootInitializer(this)
    MultiplatformSettingsBootInitializer(this)
    DataStoreBootInitializer(this)
    KtorBootInitializer(this)
    KtorAddressingBootInitializer(this)
    KtorApiBootInitializer(this)
    TelemetryBootInitializer(this)
    HotplugBootInitializer(this)
    AdAdapterAdvertisingBootInitializer(this)
    AdAdapterHoneyBootInitializer(this)
}
