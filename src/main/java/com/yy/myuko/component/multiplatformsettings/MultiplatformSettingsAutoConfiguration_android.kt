/*
 * Supplies the Android Settings.Factory definition, built on SharedPreferences from a Context
 * resolved in the Koin scope, so a Context must be bound before first resolution.
 */
package com.yy.myuko.component.multiplatformsettings

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal fun settingsFactory(): (scope: Scope, parameters: ParametersHolder) -> Settings.Factory {
    return { scope: Scope, _: ParametersHolder ->
        SharedPreferencesSettings.Factory(context = scope.get())
    }
}
