/*
 * Models the notifications an advertising port reports as one sealed hierarchy, so a `when` over
 * AdvertisingPortEvent can be exhaustive. The events cover loading, showing, clicks, playback,
 * rewards, and the results of automatic load and refresh. Each variant is a plain class with
 * hand-written equals, hashCode and toString that act like a data class. Equality compares only
 * the listed properties, and only against the same variant. Failure variants pair an
 * AdvertisingPortError with a placementId that may be null. Success variants carry either a
 * placementId or an AdvertisingPortAdInfo.
 */
package com.yy.myuko.feature.ad.adapter.advertising

sealed interface AdvertisingPortEvent {
    /**
     * adInfo defaults to null, so a load can be reported with only its placement; two such Loaded
     * events for the same placement are equal.
     */
    class Loaded(val placementId: String, val adInfo: AdvertisingPortAdInfo? = null) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            // The hash takes the form 31 * placementId.hashCode() + the adInfo hash. A null adInfo
            // resolves to Kotlin's hashCode extension on Any? and adds 0, so the result is then
            // just 31 * placementId.hashCode().
            return 31 * placementId.hashCode() + adInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The `is` check ties equality to this exact variant, so a Loaded never equals another
            // event type even when the fields match.
            if (other !is Loaded) return false
            return placementId == other.placementId && adInfo == other.adInfo
        }

        override fun toString(): String {
            return "Loaded(placementId=$placementId, adInfo=$adInfo)"
        }
    }
    /**
     * LoadFailed, ShowFailed, AutoLoadFailed and AutoRefreshFailed have the same shape but never
     * compare equal to each other, because each equals accepts only its own class. Callers tell
     * them apart by type, not by contents.
     */
    class LoadFailed(val error: AdvertisingPortError, val placementId: String?) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            // placementId is nullable, so this call goes through Kotlin's extension on Any?. A
            // null placement contributes 0, leaving the hash as 31 * error.hashCode().
            return 31 * error.hashCode() + placementId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadFailed) return false
            return error == other.error && placementId == other.placementId
        }

        override fun toString(): String {
            return "LoadFailed(error=$error, placementId=$placementId)"
        }
    }
    class Shown(val adInfo: AdvertisingPortAdInfo) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return adInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Shown) return false
            return adInfo == other.adInfo
        }

        override fun toString(): String {
            return "Shown(adInfo=$adInfo)"
        }
    }
    /**
     * Closed is the one per-ad variant whose adInfo may be null, so a close can be reported
     * without ad details. Every Closed(null) equals every other one and hashes to 0.
     */
    class Closed(val adInfo: AdvertisingPortAdInfo?) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return adInfo?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Closed) return false
            return adInfo == other.adInfo
        }

        override fun toString(): String {
            return "Closed(adInfo=$adInfo)"
        }
    }
    class Clicked(val adInfo: AdvertisingPortAdInfo) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return adInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Clicked) return false
            return adInfo == other.adInfo
        }

        override fun toString(): String {
            return "Clicked(adInfo=$adInfo)"
        }
    }
    class PlayStarted(val adInfo: AdvertisingPortAdInfo) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return adInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayStarted) return false
            return adInfo == other.adInfo
        }

        override fun toString(): String {
            return "PlayStarted(adInfo=$adInfo)"
        }
    }
    class PlayEnded(val adInfo: AdvertisingPortAdInfo) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return adInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayEnded) return false
            return adInfo == other.adInfo
        }

        override fun toString(): String {
            return "PlayEnded(adInfo=$adInfo)"
        }
    }
    /**
     * RewardEarned matches another only when both the ad info and the reward are equal.
     * AdvertisingPortReward's equals in turn compares all four of its fields.
     */
    class RewardEarned(val adInfo: AdvertisingPortAdInfo, val reward: AdvertisingPortReward) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            // The operand order differs from the other two-field variants, but the result is the
            // same 31 * first + second form.
            return adInfo.hashCode() * 31 + reward.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RewardEarned) return false
            return adInfo == other.adInfo && reward == other.reward
        }

        override fun toString(): String {
            return "RewardEarned(adInfo=$adInfo, reward=$reward)"
        }
    }
    class ShowFailed(val error: AdvertisingPortError, val placementId: String?) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return 31 * error.hashCode() + placementId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowFailed) return false
            return error == other.error && placementId == other.placementId
        }

        override fun toString(): String {
            return "ShowFailed(error=$error, placementId=$placementId)"
        }
    }
    /**
     * The automatic-load result names only the placement, while AutoRefreshSucceeded carries the
     * refreshed ad info instead.
     */
    class AutoLoadSucceeded(val placementId: String) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return placementId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoLoadSucceeded) return false
            return placementId == other.placementId
        }

        override fun toString(): String {
            return "AutoLoadSucceeded(placementId=$placementId)"
        }
    }
    class AutoLoadFailed(val error: AdvertisingPortError, val placementId: String?) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return 31 * error.hashCode() + placementId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoLoadFailed) return false
            return error == other.error && placementId == other.placementId
        }

        override fun toString(): String {
            return "AutoLoadFailed(error=$error, placementId=$placementId)"
        }
    }
    class AutoRefreshSucceeded(val adInfo: AdvertisingPortAdInfo) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return adInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoRefreshSucceeded) return false
            return adInfo == other.adInfo
        }

        override fun toString(): String {
            return "AutoRefreshSucceeded(adInfo=$adInfo)"
        }
    }
    class AutoRefreshFailed(val error: AdvertisingPortError, val placementId: String?) : AdvertisingPortEvent {
        override fun hashCode(): Int {
            return 31 * error.hashCode() + placementId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoRefreshFailed) return false
            return error == other.error && placementId == other.placementId
        }

        override fun toString(): String {
            return "AutoRefreshFailed(error=$error, placementId=$placementId)"
        }
    }
}
