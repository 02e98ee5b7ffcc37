/*
 * Outer layer of the downloaded-episode detail destination. It places the transition's
 * AnimatedContentScope into LocalAnimatedVisibilityScope, then delegates to
 * DownloadedEpisodeDetailDestinationContent.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 下载集详情单目的地外壳：将 [AnimatedContentScope] 写入 [LocalAnimatedVisibilityScope]，
 * 再转交 [DownloadedEpisodeDetailDestinationContent]。
 */
@Composable
fun DownloadedEpisodeDetailDestination(scope: AnimatedContentScope, entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // The scope is visible only to composables inside this block.
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
        // The entry goes through unchanged, so the content layer does the route decoding.
        DownloadedEpisodeDetailDestinationContent(entry = entry, navigator = navigator)
    }
}
