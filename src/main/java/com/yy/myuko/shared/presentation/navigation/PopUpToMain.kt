/*
 * Options lambda that gives NavigateToHome its popUpTo target, the MainRouter class.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

/**
 * Runs PopUpToInclusive on a new PopUpToBuilder, then copies its inclusive (true) and saveState
 * (its initial value) into the MainRouter class target.
 */
internal val PopUpToMain: NavOptionsBuilder.() -> Unit = {
    val builder = PopUpToBuilder()
    PopUpToInclusive(builder)
    popUpTo = PopUpToTarget.Class(MainRouter::class, builder.inclusive, builder.saveState)
}
