/*
 * Forwards each toast to another toaster, moving Bottom toasts to Center while fullscreen.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.withPosition

/**
 * 装饰 [delegate]：[isFullscreen] 为 true 时把 Bottom 位置的 toast 改为 Center，其余 toast 原样转交。
 */
internal class FullscreenCenteredToaster(
    private val delegate: Toaster,
    private val isFullscreen: () -> Boolean,
) : Toaster {
    override fun show(toast: Toast) {
        // isFullscreen() is only called for Bottom toasts, because && stops after a false first
        // check.
        val effective = if (toast.position == ToastPosition.Bottom && isFullscreen()) {
            toast.withPosition(ToastPosition.Center)
        } else toast
        delegate.show(effective)
    }
}
