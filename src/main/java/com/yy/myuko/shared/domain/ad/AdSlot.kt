/*
 * Models the fixed ad slots as a sealed hierarchy of singleton objects, each keyed by the code
 * string shared with the server. Only TaskReward counts as a reward slot. Lookup by code scans a
 * list of all six slots that is rebuilt on every access.
 */
package com.yy.myuko.shared.domain.ad

/**
 * 广告位。[code] 是与服务端约定的槽位码（槽位配置、签名与领奖都按它区分）。
 */
sealed class AdSlot(val code: String) {
    /** 激励槽位：看完要领奖。 */
    fun isReward(): Boolean = this == TaskReward

    /** 全屏槽位（开屏、插屏、贴片、激励视频）。 */
    fun isFullScreen(): Boolean = this is FullScreenAdSlot

    /**
     * Renames the JVM getter so it does not clash with the isReward() function, which already
     * occupies that signature.
     */
    @get:JvmName("isRewardSlot")
    val isReward: Boolean get() = isReward()

    override fun toString(): String = code

    companion object {
        /**
         * Any new slot object must be added here too, or fromCode will return null for its code.
         */
        val entries: List<AdSlot>
            get() = listOf(TaskReward, Splash, HomeInterstitial, PlayerInterstitial, PlayerPreRoll, PlayerSwitchEpisode)

        /** 按槽位码查找；未知码返回 null。 */
        fun fromCode(code: String): AdSlot? = entries.firstOrNull { it.code == code }
    }
}

/** 全屏展示的广告位。 */
sealed class FullScreenAdSlot(code: String) : AdSlot(code)

/** 福利任务激励视频。 */
data object TaskReward : FullScreenAdSlot("taskReward")

/** 开屏。 */
data object Splash : FullScreenAdSlot("splash")

/** 首页插屏。 */
data object HomeInterstitial : FullScreenAdSlot("homeInterstitial")

/** 播放页插屏。 */
data object PlayerInterstitial : FullScreenAdSlot("playerInterstitial")

/** 播放前贴片。 */
data object PlayerPreRoll : FullScreenAdSlot("playerPreRoll")

/** 切集贴片。 */
data object PlayerSwitchEpisode : FullScreenAdSlot("playerSwitchEpisode")
