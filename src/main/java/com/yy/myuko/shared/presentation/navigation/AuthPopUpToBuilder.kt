package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.PopUpToBuilder

/** Pop-up-to settings that keep the target itself on the stack (not inclusive). */
internal val AuthPopUpToBuilder: PopUpToBuilder.() -> Unit = {
    inclusive = false
}
