/*
 * When run on a KoinBootDSL receiver, passes advertisingAdAutoConfiguration to autoConfigurations
 * and does nothing else.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.feature.ad.adapter.advertising.advertisingAdAutoConfiguration

internal val AdAdapterAdvertisingBootInitializer: KoinBootDSL.() -> Unit = { autoConfigurations(advertisingAdAutoConfiguration) }
