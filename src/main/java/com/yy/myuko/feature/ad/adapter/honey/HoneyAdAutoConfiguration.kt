package com.yy.myuko.feature.ad.adapter.honey

import android.content.Context
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.feature.ad.facade.AdClient

@Suppress("UNUSED_PARAMETER")
fun createHoneyAdClient(context: Context): AdClient = HoneyAdClient(sdkBacked = false)

/** Registers nothing: without the Honey SDK the routing client's Honey backend stands alone. */
val honeyAdAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration { module { } }
