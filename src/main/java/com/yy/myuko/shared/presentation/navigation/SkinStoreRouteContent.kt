/*
 * Holds the navigator for the skin store route. Each call provides the animated content scope and
 * composes SkinStoreRouteInner with the entry.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class SkinStoreRouteContent(
    private val navigator: MyukoNavigator,
) {

    /**
     * The scope and entry are supplied on every call, while the navigator stays fixed for the
     * instance.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            SkinStoreRouteInner(entry, navigator)
        }
    }
}
