/*
 * Tests whether a navigation destination was declared for the given type-safe route class.
 */
@file:JvmName("NavigationCompose2xEngineKt")

package com.yy.myuko.core.ui.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import kotlin.reflect.KClass

fun <T : Any> NavDestination.isRouteOf(klass: KClass<T>): Boolean =
    hasRoute(klass)
