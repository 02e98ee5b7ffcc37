package com.garlenex.player

import com.garlenex.player.engine.PlayEngine

/**
 * 静默的 [PlayEngine.EngineListener]
 *
 * 以下回调均为空实现，其余回调沿用接口的默认实现。
 */
class GarlenexPlayerSilentListener : PlayEngine.EngineListener {
    override fun onPrepared() {}
    override fun onPlaying() {}
    override fun onPaused() {}
    override fun onBuffering() {}
    override fun onError(errorCode: Int, message: String) {}
    override fun onCompleted() {}
}
