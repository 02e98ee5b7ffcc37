package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

// The graph's shared jumps (moved here from AppNavGraphProvider.kt so that the route files and the
// session coordinator can use them without the whole graph).

fun MyukoNavigator.navigateToLoginAfterLogout() {
    navigate(AuthRouter.login) {
        // The builder only supplies inclusive = false and its default saveState to the class-based
        // target.
        val popUpToBuilder = PopUpToBuilder().apply { inclusive = false }
        // Pops back to MainRouter but keeps it, then puts login on top of it. Pages opened after
        // MainRouter do not survive logout.
        popUpTo = PopUpToTarget.Class(MainRouter::class, popUpToBuilder.inclusive, popUpToBuilder.saveState)
        launchSingleTop = true
    }
}

fun MyukoNavigator.navigateToLoginFromSettingPrompt() {
    navigate(AuthRouter.login) {
        // Leaves the back stack as is. Only a second login copy directly on top is avoided.
        launchSingleTop = true
    }
}

fun navigateToMainPage(navigator: MyukoNavigator, route: MainRouter) {
    // 先写入目标页签，MainPageRequestEffect 负责消费
    navigator.setBackStackResult(MainRouter::class, "MainScreen.requestedTab", route.initialPage.name)
    // Everything stacked above MainRouter is removed and MainRouter itself is kept. This gives a
    // single main page after login.
    navigator.navigate(route) {
        val popUpToBuilder = PopUpToBuilder().apply { inclusive = false }
        popUpTo = PopUpToTarget.Class(MainRouter::class, popUpToBuilder.inclusive, popUpToBuilder.saveState)
        launchSingleTop = true
    }
}

fun navigateToTaskFromSecondaryPage(navigator: MyukoNavigator) {
    navigator.navigate(WelfareRouter.INSTANCE) {
        val popUpToBuilder = PopUpToBuilder().apply { inclusive = false }
        // Pops back to an existing WelfareRouter and reuses it, so repeated jumps from
        // notifications do not stack task pages.
        popUpTo = PopUpToTarget.Class(WelfareRouter::class, popUpToBuilder.inclusive, popUpToBuilder.saveState)
        launchSingleTop = true
    }
}
