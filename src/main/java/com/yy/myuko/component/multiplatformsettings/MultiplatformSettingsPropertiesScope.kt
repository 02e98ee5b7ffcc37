/*
 * Scopes the settings DSL: nested calls extend the key prefix, so desktop hands DeskTopScope the
 * prefix plus .desktop along with the same KoinProperties.
 */
package com.yy.myuko.component.multiplatformsettings

import com.yy.myuko.component.koin.KoinProperties

public class MultiplatformSettingsPropertiesScope internal constructor(
    private val props: KoinProperties,
    private val prefix: String
) {

    public fun desktop(block: DeskTopScope.() -> Unit) {
        DeskTopScope(props, "$prefix.desktop").block()
    }

}
