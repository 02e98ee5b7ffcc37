/*
 * Registers CalendarVideosUseCase in Koin as one shared instance, with its constructor
 * dependencies resolved by Koin.
 */
package com.yy.myuko.shared.domain.calendar.di

import com.yy.myuko.shared.domain.calendar.usecase.CalendarVideosUseCase
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val CalendarDomainModule = module {
    singleOf(::CalendarVideosUseCase)
}
