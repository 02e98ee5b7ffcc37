package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

/** Pops back to the auth entry, keeping it on the stack, and launches single top. */
internal object PopUpToAuthOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        val builder = PopUpToBuilder()
        // This must run before the fields are read below, or the copied inclusive value would be
        // the builder default.
        PopUpToNotInclusive(builder)
        // saveState is copied from the builder unchanged.
        options.popUpTo = PopUpToTarget.Class(AuthRouter::class, builder.inclusive, builder.saveState)
        options.launchSingleTop = true
    }
}
