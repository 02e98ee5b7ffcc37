package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.NavOptions
import com.yy.myuko.core.ui.navigation.NavOptionsBuilder
import com.yy.myuko.core.ui.navigation.NavRouter

/** [MyukoNavigator.navigate] with the route passed under the name `router`. */
fun MyukoNavigator.navigate(router: NavRouter, options: NavOptions = NavOptions.empty()) =
    navigate(route = router, options = options)

/** [MyukoNavigator.navigate] with the options block passed under the name `builder`. */
fun <T : NavRouter> MyukoNavigator.navigate(route: T, builder: NavOptionsBuilder.() -> Unit) =
    navigate(route = route, options = builder)
