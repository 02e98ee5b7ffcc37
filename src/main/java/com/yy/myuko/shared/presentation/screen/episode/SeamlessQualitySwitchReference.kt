/*
 * Wraps EpisodeViewModel.handleSeamlessQualitySwitch as a Function6. A caller holding only the
 * function type can start a seamless quality switch with a target Playable, a position, a
 * play-when-ready flag, an identifier and a player key. The body runs on the caller's Continuation
 * without interception until it first suspends.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 6 counts the Continuation. The long and boolean slots in the signature map to position
 * and playWhenReady, and the Long? result type allows the call to finish with null.
 */
private class SeamlessQualitySwitchReference(receiver: Any) : FunctionReferenceImpl(
    6,
    receiver,
    EpisodeViewModel::class.java,
    "handleSeamlessQualitySwitch",
    "handleSeamlessQualitySwitch(Lcom/yy/myuko/feature/videoplayer/player/Playable;JZLjava/lang/String;Lcom/yy/myuko/feature/videoplayer/player/Playable;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
),
    Function6<Playable, Long, Boolean, String, Playable, Continuation<Long?>, Any?> {
    // 以调用方传入的 Continuation 执行挂起函数
    override fun invoke(
        playable: Playable,
        position: Long,
        playWhenReady: Boolean,
        identifier: String,
        playerKey: Playable,
        continuation: Continuation<Long?>,
    ): Any? = suspend {
        (receiver as EpisodeViewModel).handleSeamlessQualitySwitch(
            playable,
            position,
            playWhenReady,
            identifier,
            playerKey,
        )
    }.startCoroutineUninterceptedOrReturn(continuation)
}
