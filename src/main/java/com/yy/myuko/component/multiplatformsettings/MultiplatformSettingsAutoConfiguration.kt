/*
 * Builds a Koin auto-configuration whose module binds one shared Settings.Factory and a Settings
 * definition created anew on each request. The Settings definition resolves whatever factory is
 * bound, so a user-supplied factory also feeds it.
 */
package com.yy.myuko.component.multiplatformsettings

import com.russhwolf.settings.Settings
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import org.koin.core.qualifier.TypeQualifier

// Registers the defaults only when no instance of the type is bound yet
public val multiplatformSettingsAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {

    module {

        if (missInstances(TypeQualifier(Settings.Factory::class))) {
            single<Settings.Factory>(definition = settingsFactory())
        }

        if (missInstances(TypeQualifier(Settings::class))) {
            // The optional name comes from the injection parameters, so callers pass
            // parametersOf(name); a null name reaches Factory.create unchanged.
            factory<Settings> { (name: String?) -> get<Settings.Factory>().create(name) }
        }

    }
}
