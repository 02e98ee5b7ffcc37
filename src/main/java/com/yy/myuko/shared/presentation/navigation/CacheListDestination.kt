/*
 * Outer layer of the cache-list destination. It receives the transition's AnimatedContentScope
 * from the navigation graph, provides it as LocalAnimatedVisibilityScope and then delegates to
 * CacheListDestinationContent.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 缓存列表单目的地外壳：将 [AnimatedContentScope] 写入 [LocalAnimatedVisibilityScope]，
 * 再转交 [CacheListDestinationContent]。
 */
@Composable
fun CacheListDestination(scope: AnimatedContentScope, entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // Anything under this block, including the screen, reads this scope.
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
        // The content must be called inside the provider to see the scope.
        CacheListDestinationContent(entry = entry, navigator = navigator)
    }
}
