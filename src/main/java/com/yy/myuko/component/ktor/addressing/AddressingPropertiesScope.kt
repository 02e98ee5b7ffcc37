/*
 * Writes addressing settings into the map shared by KoinProperties, under keys built from the
 * given prefix.
 */
package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.koin.KoinProperties

class AddressingPropertiesScope internal constructor(
    private val props: KoinProperties,
    private val prefix: String,
) {
    fun setRaceEnabled(value: Boolean) {
        // With the prefix "addressing", this stores the value under "addressing.raceEnabled".
        props.properties["$prefix.raceEnabled"] = value
    }

    /** `raceEnabled = value` in a settings block: [setRaceEnabled]; reading gives the default. */
    var raceEnabled: Boolean
        get() = AddressingProperties().raceEnabled
        @JvmName("raceEnabledProperty") set(value) = setRaceEnabled(value)
}
