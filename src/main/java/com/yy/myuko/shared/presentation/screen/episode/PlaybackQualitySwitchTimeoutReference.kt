/*
 * Wraps PlaybackDiagnosticCoordinator.qualitySwitchTimeout as a four-argument function object. Its
 * receiver is a coordinator rather than the view model, so timeout reports can be passed around as
 * a plain Function4.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticCoordinator
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * All four arguments are real parameters; there is no Continuation, so the call does not suspend
 * and the signature returns void.
 */
private class PlaybackQualitySwitchTimeoutReference(receiver: Any) : FunctionReferenceImpl(
    4,
    receiver,
    PlaybackDiagnosticCoordinator::class.java,
    "qualitySwitchTimeout",
    "qualitySwitchTimeout(Ljava/lang/String;Ljava/lang/String;JLcom/yy/myuko/shared/presentation/screen/episode/PlaybackQualitySwitchTimeoutStage;)V",
    0,
), Function4<String, String, Long, PlaybackQualitySwitchTimeoutStage, Any?> {
    /**
     * Forwards the two strings, the elapsed milliseconds and the stage unchanged, in the same
     * order.
     */
    override fun invoke(
        identifier: String,
        identify: String,
        elapsedMs: Long,
        stage: PlaybackQualitySwitchTimeoutStage,
    ) = (receiver as PlaybackDiagnosticCoordinator).qualitySwitchTimeout(
        identifier,
        identify,
        elapsedMs,
        stage,
    )
}
