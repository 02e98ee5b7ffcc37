/*
 * The declaration side of a KoinBoot: modules, lifecycle extenders, auto-configurations,
 * properties and KoinApplication declarations are collected on the boot, which applies them when
 * it runs.
 */
package com.yy.myuko.component.koin

import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration

class KoinBootDSL(private val boot: KoinBoot) {

    /** Every declaration passed to [appDeclaration], applied in order. */
    val appDeclaration: KoinAppDeclaration = { boot.appDeclarations.forEach { it(this) } }

    fun appDeclaration(declaration: KoinAppDeclaration) {
        boot.appDeclarations += declaration
    }

    fun modules(vararg modules: Module) {
        boot.modules += modules
    }

    fun modules(modules: List<Module>) {
        boot.modules += modules
    }

    fun module(block: Module.() -> Unit) {
        boot.modules += org.koin.dsl.module(moduleDeclaration = block)
    }

    fun extenders(vararg extenders: KoinLifecycleExtender) {
        boot.extenders += extenders
    }

    fun autoConfigurations(vararg configurations: KoinAutoConfiguration) {
        boot.autoConfigurations += configurations
    }

    fun properties(block: KoinProperties.() -> Unit) {
        boot.properties.block()
    }

    fun properties(values: Map<String, Any?>) {
        boot.properties.properties.putAll(values)
    }
}
