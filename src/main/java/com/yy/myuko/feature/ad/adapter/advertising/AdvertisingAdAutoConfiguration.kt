/*
 * Contributes a Koin module that registers one singleton AdClient backed by AdvertisingAdClient.
 * It registers nothing when missInstances reports an existing AdClient, or when a definition in
 * the module already binds AdClient as a secondary type. Otherwise, any AdClient definition left
 * in the module makes it throw AdvertisingAdConfigurationException before it registers. Context
 * and the optional AdPagePresenceProbe are resolved only when the singleton is first requested.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import android.content.Context
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.feature.ad.facade.AdClient
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier

val AdvertisingAdAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    module {
        if (missInstances(TypeQualifier(AdClient::class)) && !hasBoundAdClientDefinition()) {
            requireNoAdClientDefinition()
            single<AdClient> {
                // A missing Context fails on the first resolution of AdClient, not when the module
                // is built.
                val context = getOrNull<Context>()
                    ?: throw AdvertisingAdConfigurationException(
                        "Cannot create Advertising AdClient: Context is not registered in Koin appDeclaration",
                    )
                createAdvertisingAdClient(
                    context = context,
                    adPagePresenceProbe = getOrNull<AdPagePresenceProbe>() ?: AdPagePresenceProbe.COMPANION.none,
                )
            }
        }
    }
}

fun createAdvertisingAdClient(
    context: Context,
    adPagePresenceProbe: AdPagePresenceProbe,
): AdClient = AdvertisingAdClient(
    context = context,
    adPagePresenceProbe = adPagePresenceProbe,
)

/**
 * True only for definitions that bind AdClient through secondary types, and such a definition
 * makes registration be skipped instead of failing.
 */
private fun Module.hasBoundAdClientDefinition(): Boolean = mappings.values.any { factory ->
    val definition = factory.beanDefinition
    definition.primaryType != AdClient::class &&
        AdClient::class in definition.secondaryTypes
}

private fun Module.requireNoAdClientDefinition() {
    mappings.values.forEach { factory ->
        val definition = factory.beanDefinition
        if (
            definition.primaryType == AdClient::class ||
            AdClient::class in definition.secondaryTypes
        ) {
            throw AdvertisingAdConfigurationException(
                "Cannot register Advertising AdClient because another adapter already registered AdClient",
            )
        }
    }
}
