/*
 * Registers the bubble skin catalog use case as one shared Koin instance, built from a dependency
 * resolved by the container.
 */
package com.yy.myuko.shared.domain.bubbleskin.di

import com.yy.myuko.shared.domain.bubbleskin.usecase.GetBubbleSkinCatalogUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

val BubbleSkinDomainModule: Module =
    module {
        single { GetBubbleSkinCatalogUseCase(get()) }
    }
