/*
 * Defines the decode check as a fun interface, an unlimited default, and helpers that check a
 * VideoQuality by using its rank as the height.
 */
package com.yy.myuko.shared.domain.playback

import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** 本机解码能力：某个画面高度是否超出本机能流畅解码的范围。 */
fun interface DecodeCapability {
    fun isTooHeavy(selectedHeight: Int): Boolean

    /** 默认实现：不限。 */
    companion object {
        /** Always false, so no height is ever reported as too heavy. */
        fun isTooHeavyUnlimited(selectedHeight: Int): Boolean = false

        /**
         * Built from a function reference, so this default never flags any height.
         */
        val unlimited: DecodeCapability = DecodeCapability(::isTooHeavyUnlimited)

        /**
         * Returns the same instance as unlimited; the JvmName gives this getter its own JVM name.
         */
        @get:JvmName("getUnlimitedCapability")
        val Unlimited: DecodeCapability get() = unlimited
    }
}

/** 以清晰度的高度判断；读不出高度（rank 0）时不算过重。 */
fun DecodeCapability.isTooHeavy(quality: VideoQuality): Boolean =
    quality.rank > 0 && isTooHeavy(quality.rank)

/**
 * Non-extension form of the quality check, for calls made without extension syntax.
 */
@JvmName("isTooHeavyFor")
fun isTooHeavy(capability: DecodeCapability, quality: VideoQuality): Boolean = capability.isTooHeavy(quality)
