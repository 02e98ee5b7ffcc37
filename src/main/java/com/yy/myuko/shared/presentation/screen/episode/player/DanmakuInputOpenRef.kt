/*
 * Adapts a DanmakuInputPlaybackController into a plain no-argument callback that opens the danmaku
 * input on every call.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController

/**
 * 调用 [DanmakuInputPlaybackController.openInput] 打开弹幕输入。
 */
class DanmakuInputOpenRef(private val receiver: DanmakuInputPlaybackController) : (() -> Unit) {
    override fun invoke() {
        receiver.openInput()
    }
}
