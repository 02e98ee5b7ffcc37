/*
 * Adds an addressing block to KoinProperties that runs the caller's settings on a scope using the
 * addressing prefix.
 */
package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.koin.KoinProperties

private val addressingPropertiesDefaults by lazy { AddressingProperties() }

fun KoinProperties.addressing(block: AddressingPropertiesScope.() -> Unit) =
    AddressingPropertiesScope(this, "addressing").block()
