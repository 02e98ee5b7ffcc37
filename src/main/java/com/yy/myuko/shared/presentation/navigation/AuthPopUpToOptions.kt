package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

/**
 * Navigation options: pop up to [AuthRouter] using [AuthPopUpToBuilder] and launch single-top.
 */
internal val AuthPopUpToOptions: NavOptionsBuilder.() -> Unit = {
    val builder = PopUpToBuilder()
    AuthPopUpToBuilder(builder)
    popUpTo = PopUpToTarget.Class(AuthRouter::class, builder.inclusive, builder.saveState)
    launchSingleTop = true
}
