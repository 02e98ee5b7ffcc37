package com.yy.myuko.core.ui.navigation

import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Remembers when the last navigation to each route class started, for load-time logs.
 */
object NavigationStartMarks {
    /** A mark older than this is not "recent" any more. */
    private val RecentWindow = 30.seconds
    private val marks = java.util.concurrent.ConcurrentHashMap<KClass<*>, TimeMark>()

    fun record(route: NavRouter) {
        marks[route::class] = TimeSource.Monotonic.markNow()
    }

    fun recentMark(klass: KClass<out NavRouter>): TimeMark? =
        marks[klass]?.takeIf { it.elapsedNow() < RecentWindow }
}
