/*
 * Models interstitial ad lifecycle notifications as a closed set of small immutable value objects.
 * Load and play failures carry an AdError plus the placement id, successful loads carry only the
 * placement id, and on-screen events (click, close, play start and end) carry an AdInfo. Every
 * subclass hand-writes toString, equals and hashCode with data-class behaviour, so two events of
 * the same subclass with equal fields compare equal and hash alike. Fields are private, so
 * consumers can only branch on the event type, compare events or print them.
 */
package com.yy.myuko.feature.advertising.types.interstitial

import com.yy.myuko.feature.advertising.error.AdError
import com.yy.myuko.feature.advertising.model.AdInfo

/**
 * Being sealed lets a `when` over events be exhaustive without an else branch, and adding a
 * subclass makes every such `when` fail to compile until it handles the new case.
 */
sealed class InterstitialAdEvent {
    /**
     * Failure of an automatic load, identified by the error and the placement it was for.
     */
    class AutoLoadFail(private val error: AdError, private val placementId: String) : InterstitialAdEvent() {
        override fun toString(): String = "AutoLoadFail(error=$error, placementId=$placementId)"
        /**
         * The class is final, so the `is` check matches only AutoLoadFail itself; an AutoLoadFail
         * never equals a LoadError or PlayError holding identical fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoLoadFail) return false
            if (error != other.error) return false
            return placementId == other.placementId
        }

        override fun hashCode(): Int {
            // Mixes the two field hashes with the multiplier 31, as a data class would: error hash
            // 5 and placement hash 7 give 31 * 5 + 7 = 162; overflow simply wraps, which is
            // harmless for hashing.
            var result = error.hashCode()
            result = 31 * result + placementId.hashCode()
            return result
        }
    }

    /**
     * Carries only the placement id, so every success for the same placement is equal to every
     * other.
     */
    class AutoLoadSuccess(private val placementId: String) : InterstitialAdEvent() {
        override fun toString(): String = "AutoLoadSuccess(placementId=$placementId)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutoLoadSuccess) return false
            return placementId == other.placementId
        }

        override fun hashCode(): Int {
            return placementId.hashCode()
        }
    }

    /**
     * On-screen events are keyed by AdInfo alone, so two Clicked events are equal exactly when
     * their AdInfo values are equal under AdInfo's own equals.
     */
    class Clicked(private val adInfo: AdInfo) : InterstitialAdEvent() {
        override fun toString(): String = "Clicked(adInfo=$adInfo)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Clicked) return false
            return adInfo == other.adInfo
        }

        override fun hashCode(): Int {
            return adInfo.hashCode()
        }
    }

    class Closed(private val adInfo: AdInfo) : InterstitialAdEvent() {
        override fun toString(): String = "Closed(adInfo=$adInfo)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Closed) return false
            return adInfo == other.adInfo
        }

        override fun hashCode(): Int {
            return adInfo.hashCode()
        }
    }

    /**
     * Same fields and hashing as AutoLoadFail, but kept a distinct type so handlers can tell
     * explicit load failures from automatic ones.
     */
    class LoadError(private val error: AdError, private val placementId: String) : InterstitialAdEvent() {
        override fun toString(): String = "LoadError(error=$error, placementId=$placementId)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadError) return false
            if (error != other.error) return false
            return placementId == other.placementId
        }

        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + placementId.hashCode()
            return result
        }
    }

    /**
     * Equal hash codes across LoadSuccess and AutoLoadSuccess for the same placement are possible,
     * but equals still separates them by type.
     */
    class LoadSuccess(private val placementId: String) : InterstitialAdEvent() {
        override fun toString(): String = "LoadSuccess(placementId=$placementId)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadSuccess) return false
            return placementId == other.placementId
        }

        override fun hashCode(): Int {
            return placementId.hashCode()
        }
    }

    /**
     * Marks the end of playback for the ad described by its AdInfo.
     */
    class PlayEnd(private val adInfo: AdInfo) : InterstitialAdEvent() {
        override fun toString(): String = "PlayEnd(adInfo=$adInfo)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayEnd) return false
            return adInfo == other.adInfo
        }

        override fun hashCode(): Int {
            return adInfo.hashCode()
        }
    }

    /**
     * Unlike the other play events, a play failure is keyed by placement id rather than AdInfo.
     */
    class PlayError(private val error: AdError, private val placementId: String) : InterstitialAdEvent() {
        override fun toString(): String = "PlayError(error=$error, placementId=$placementId)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayError) return false
            if (error != other.error) return false
            return placementId == other.placementId
        }

        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + placementId.hashCode()
            return result
        }
    }

    /**
     * Marks the start of playback, the counterpart of PlayEnd.
     */
    class PlayStart(private val adInfo: AdInfo) : InterstitialAdEvent() {
        override fun toString(): String = "PlayStart(adInfo=$adInfo)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayStart) return false
            return adInfo == other.adInfo
        }

        override fun hashCode(): Int {
            return adInfo.hashCode()
        }
    }
}
