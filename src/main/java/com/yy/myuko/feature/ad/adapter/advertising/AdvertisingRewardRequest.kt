/*
 * Describes a request to load a rewarded ad for a placement, optionally tied to a user, with extra
 * options keyed by name.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import com.yy.myuko.feature.ad.facade.AdType

class AdvertisingRewardRequest(
    override val placementId: String,
    override val userId: String?,
    override val options: Map<String, AdvertisingValue>
) : AdvertisingPortRequest {
    /**
     * type is fixed to AdType.Reward for every instance, which is why equals and hashCode leave it
     * out.
     */
    override val type: AdType = AdType.Reward

    override fun toString(): String {
        return "AdvertisingRewardRequest(placementId=" + placementId + ", userId=" + userId + ", options=" + options + ")"
    }

    override fun hashCode(): Int {
        var result = placementId.hashCode() * 31
        result = (result + (userId?.hashCode() ?: 0)) * 31
        // The options hash follows the Map contract: it is a sum of entry hashes. As a result, the
        // order of entries never affects the hash or the comparison in equals.
        return options.hashCode() + result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdvertisingRewardRequest) {
            return false
        }
        if (placementId != other.placementId) {
            return false
        }
        if (userId != other.userId) {
            return false
        }
        return options == other.options
    }
}
