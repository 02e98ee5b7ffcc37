/*
 * Registers honeyAdAutoConfiguration through autoConfigurations whenever a KoinBootDSL applies
 * this lambda.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.feature.ad.adapter.honey.honeyAdAutoConfiguration

internal val AdAdapterHoneyBootInitializer: KoinBootDSL.() -> Unit = { autoConfigurations(honeyAdAutoConfiguration) }
