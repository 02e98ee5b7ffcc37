/*
 * Holds the inputs for one interstitial ad request: a required placement id plus an optional user
 * id and options map, exposed through plain getters. Equality and hashing cover all three fields.
 */
package com.yy.myuko.feature.advertising.types.interstitial

class InterstitialAdRequest (
    private val placementId: String,
    private val userId: String?,
    private val options: Map<String, Any>?
) {
    fun getOptions(): Map<String, Any>? = options

    fun getPlacementId(): String = placementId

    fun getUserId(): String? = userId

    override fun toString(): String = "InterstitialAdRequest(placementId=$placementId, userId=$userId, options=$options)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterstitialAdRequest) return false
        if (placementId != other.placementId) return false
        if (userId != other.userId) return false
        // Compares maps by content, so separate maps holding the same entries count as equal.
        if (options != other.options) return false
        return true
    }

    override fun hashCode(): Int {
        var result = placementId.hashCode()
        // A null field contributes 0, so a missing user id and options still hash consistently.
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }
}
