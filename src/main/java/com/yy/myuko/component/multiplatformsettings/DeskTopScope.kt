/*
 * Writes the "multiplatform-settings.desktop" group; name is stored under "<prefix>.name".
 */
package com.yy.myuko.component.multiplatformsettings

import com.yy.myuko.component.koin.KoinProperties

public class DeskTopScope internal constructor(
    private val props: KoinProperties,
    private val prefix: String,
) {
    public var name: String?
        get() = props["$prefix.name"] as? String
        set(value) {
            props.properties["$prefix.name"] = value
        }
}
