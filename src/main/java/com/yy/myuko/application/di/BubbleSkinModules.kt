/*
 * Groups the bubble skin domain and data Koin modules behind one KoinBootDSL extension value that
 * the runner applies through the alias getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.bubbleskin.di.BubbleSkinDataModule
import com.yy.myuko.shared.domain.bubbleskin.di.BubbleSkinDomainModule

/**
 * The function reference adapts registerBubbleSkinModules, whose receiver becomes its dsl
 * parameter.
 */
internal val BubbleSkinModules: KoinBootDSL.() -> Unit = ::registerBubbleSkinModules

private fun registerBubbleSkinModules(dsl: KoinBootDSL) {
    dsl.modules(
        BubbleSkinDomainModule,
        BubbleSkinDataModule,
    )
}

/** The name under which the application runner applies [BubbleSkinModules]. */
@get:JvmName("getBubbleSkinModulesAlias")
internal val bubbleSkinModules: KoinBootDSL.() -> Unit get() = BubbleSkinModules
