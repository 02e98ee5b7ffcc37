/*
 * Wraps EpisodeViewModel.handleDanmakuEffect as a one-argument function object, so danmaku effects
 * can be routed to the view model through a plain Function1.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuEffect
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class DanmakuEffectReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    EpisodeViewModel::class.java,
    "handleDanmakuEffect",
    "handleDanmakuEffect(Lcom/yy/myuko/shared/presentation/screen/episode/statemachine/danmaku/DanmakuEffect;)V",
    0,
), Function1<DanmakuEffect, Unit> {
    /**
     * Calls straight through without suspending and returns Unit, matching the void signature
     * above.
     */
    override fun invoke(effect: DanmakuEffect) =
        (receiver as EpisodeViewModel).handleDanmakuEffect(effect)
}
