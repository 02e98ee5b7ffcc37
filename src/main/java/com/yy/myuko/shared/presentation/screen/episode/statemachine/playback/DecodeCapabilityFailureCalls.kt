@file:JvmName("DecodeCapabilityFailureCallsKt")

package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/** [DecodeCapabilityFailureKt.isDecodeCapabilityFailure] in the top-level form its Kotlin callers import. */
internal fun isDecodeCapabilityFailure(message: String?, firstFrameRendered: Boolean): Boolean =
    DecodeCapabilityFailureKt.isDecodeCapabilityFailure(message, firstFrameRendered)
