package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show

/**
 * ShowMessage is the one variant declared in this file.
 */
interface MemberCenterEffect {
    data class ShowMessage(val message: String) : MemberCenterEffect
}

/** Shows the member center's one-shot [effect] as a toast. */
fun Toaster.show(effect: MemberCenterEffect) {
    when (effect) {
        is MemberCenterEffect.ShowMessage -> show(effect.message)
    }
}
