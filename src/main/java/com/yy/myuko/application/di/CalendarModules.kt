/*
 * Exposes the calendar domain and data Koin modules as a single KoinBootDSL extension, reachable
 * under a second name through the alias getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.calendar.di.CalendarDataModule
import com.yy.myuko.shared.domain.calendar.di.CalendarDomainModule

internal val CalendarModules: KoinBootDSL.() -> Unit = ::registerCalendarModules

/**
 * Receives the KoinBootDSL that invokes CalendarModules.
 */
private fun registerCalendarModules(dsl: KoinBootDSL) {
    dsl.modules(
        CalendarDomainModule,
        CalendarDataModule,
    )
}

/** The name under which the application runner applies [CalendarModules]. */
@get:JvmName("getCalendarModulesAlias")
internal val calendarModules: KoinBootDSL.() -> Unit get() = CalendarModules
