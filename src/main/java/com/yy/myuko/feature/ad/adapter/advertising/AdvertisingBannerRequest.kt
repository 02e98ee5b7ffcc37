/*
 * Mutable banner ad request implementing AdvertisingPortRequest, filled in field by field and
 * compared by value. placementId is lateinit and is read by toString, equals and hashCode, so
 * calling any of them before it is set throws UninitializedPropertyAccessException. Width and
 * height stay null when unset.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import com.yy.myuko.feature.ad.facade.AdType

internal class AdvertisingBannerRequest : AdvertisingPortRequest {
    override lateinit var placementId: String
    override var userId: String? = null
    override lateinit var type: AdType

    var adWidthDp: Int? = null
    var adHeightDp: Int? = null
    var autoAnimation: Boolean = false
    override var options: Map<String, AdvertisingValue> = emptyMap()

    override fun toString(): String =
        "AdvertisingBannerRequest(placementId=$placementId, userId=$userId, adWidthDp=$adWidthDp, " +
            "adHeightDp=$adHeightDp, autoAnimation=$autoAnimation, options=$options)"

    /**
     * type takes no part in equality or in hashCode, so two requests that differ only in AdType
     * compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertisingBannerRequest) return false
        return placementId == other.placementId &&
            userId == other.userId &&
            adWidthDp == other.adWidthDp &&
            adHeightDp == other.adHeightDp &&
            autoAnimation == other.autoAnimation &&
            options == other.options
    }

    override fun hashCode(): Int {
        var result = placementId.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (adWidthDp?.hashCode() ?: 0)
        result = 31 * result + (adHeightDp?.hashCode() ?: 0)
        result = 31 * result + autoAnimation.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }
}
