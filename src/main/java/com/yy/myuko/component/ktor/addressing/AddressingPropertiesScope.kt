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
}
