/*
 * Mutable interstitial ad request implementing AdvertisingPortRequest, compared by placementId,
 * userId and options. placementId is lateinit, so it must be set before toString, equals or
 * hashCode is called.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import com.yy.myuko.feature.ad.facade.AdType

internal class AdvertisingInterstitialRequest : AdvertisingPortRequest {
    override lateinit var placementId: String
    override var userId: String? = null
    override lateinit var type: AdType

    override var options: Map<String, AdvertisingValue> = emptyMap()

    override fun toString(): String =
        "AdvertisingInterstitialRequest(placementId=$placementId, userId=$userId, options=$options)"

    /**
     * type is left out of equality and the hash, so requests that differ only in AdType compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertisingInterstitialRequest) return false
        return placementId == other.placementId &&
            userId == other.userId &&
            options == other.options
    }

    override fun hashCode(): Int {
        var result = placementId.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + options.hashCode()
        return result
    }
}
