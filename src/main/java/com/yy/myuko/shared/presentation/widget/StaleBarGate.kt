package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 「数据较旧」提示条的会话级闸门。
 *
 * 规则：
 * · [onStaleChanged] true → 本次进入页面第一次变旧时显示条；之后再变旧不再显示（[shownThisEntry]）。
 * · [onStaleChanged] false（已新鲜）→ 隐藏。
 * · [onClicked] → 累加 [clickCount]。
 * · [dismiss] → 隐藏。
 *
 * 用 Compose [mutableStateOf] 持状态，组合读取即可随状态重组。
 */
@Stable
class StaleBarGate {
    /** 条是否可见。 */
    var visible: Boolean by mutableStateOf(false)
        private set

    /** 条被点击的次数。 */
    var clickCount: Int by mutableStateOf(0)
        private set

    /** 本次进入页面是否已显示过条；每个实例只显示一次。 */
    private var shownThisEntry = false

    fun onStaleChanged(stale: Boolean) {
        // Hiding here leaves shownThisEntry set.
        if (!stale) {
            visible = false
            return
        }
        // shownThisEntry is never reset, so once the bar has shown, later stale changes keep it
        // hidden for this instance.
        if (!shownThisEntry) {
            shownThisEntry = true
            visible = true
        }
    }

    fun onClicked() {
        clickCount++
    }

    /** 条就地消失。 */
    fun dismiss() {
        visible = false
    }
}
