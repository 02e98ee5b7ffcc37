/*
 * Koin module holding one shared controller, the API bound as the config source with two optional
 * dependencies, and the updater built from both.
 */
package com.yy.myuko.shared.data.network.garlenex

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val GarlenexTransportModule =
    module {
        single { GarlenexTransportConfigController() }

        single {
            GarlenexTransportConfigApi(get(), getOrNull(), getOrNull())
        } bind GarlenexTransportConfigSource::class

        singleOf(::GarlenexTransportConfigUpdater)
    }
