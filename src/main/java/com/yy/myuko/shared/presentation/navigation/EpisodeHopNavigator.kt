package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** [navigateToEpisodeCapped] called on the navigator. */
fun MyukoNavigator.navigateToEpisodeCapped(route: EpisodeRouter) = navigateToEpisodeCapped(this, route)
