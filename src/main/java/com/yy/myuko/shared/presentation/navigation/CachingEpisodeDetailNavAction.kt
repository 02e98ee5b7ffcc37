package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Open the caching episode detail; [CachingEpisodeDetailRouter] carries no id.
 */
internal class CachingEpisodeDetailNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // No episode id is passed, so every call opens the same route.
        navigator.navigate(CachingEpisodeDetailRouter.INSTANCE)
    }
}
