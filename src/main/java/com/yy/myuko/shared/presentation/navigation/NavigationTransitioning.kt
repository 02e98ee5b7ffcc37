package com.yy.myuko.shared.presentation.navigation

/**
 * True while the NavHost back stack has 2+ visible entries (a push/pop/swipe-back transition is in
 * flight). Provided by [NavigationTransitionInputGuard]; outside of it the value is never true.
 */
val LocalNavigationTransitioning: androidx.compose.runtime.ProvidableCompositionLocal<androidx.compose.runtime.State<Boolean>> =
    androidx.compose.runtime.staticCompositionLocalOf { NotTransitioning }
