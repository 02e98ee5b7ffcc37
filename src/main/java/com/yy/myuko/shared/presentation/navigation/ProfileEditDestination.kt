/*
 * Entry point the navigation graph calls with the transition's AnimatedContentScope. It exposes
 * that scope through a composition local and then hands the entry and navigator on to
 * ProfileEditDestinationContent.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 编辑资料单目的地外壳：将 [AnimatedContentScope] 写入 [LocalAnimatedVisibilityScope]，
 * 再转交 [ProfileEditDestinationContent]。
 */
@Composable
fun ProfileEditDestination(scope: AnimatedContentScope, entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // The provided value holds only inside this block.
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
        // The content call must stay nested here, or it would read an outer or default scope.
        ProfileEditDestinationContent(entry = entry, navigator = navigator)
    }
}
