/*
 * Holds the outcome of a rewarded ad: whether the reward was granted, plus optional user and
 * transaction identifiers. Equality is value-style over all four fields.
 */
package com.yy.myuko.feature.ad.adapter.advertising

class AdvertisingPortReward(
    val isRewarded: Boolean,
    val userId: String?,
    val transactionId: String?,
    val thirdPartyTransactionId: String?
) {
    override fun toString(): String {
        return "AdvertisingPortReward(isRewarded=" + isRewarded + ", userId=" + userId + ", transactionId=" + transactionId + ", thirdPartyTransactionId=" + thirdPartyTransactionId + ")"
    }

    override fun hashCode(): Int {
        // Fields fold as ((a*31 + b)*31 + c)*31 + d, with null ids counted as 0. With isRewarded
        // true (Boolean hash 1231) and all ids null, this gives 1231 * 29791 = 36,672,721. Larger
        // values wrap around in Int arithmetic.
        var result = isRewarded.hashCode() * 31
        result = (result + (userId?.hashCode() ?: 0)) * 31
        result = (result + (transactionId?.hashCode() ?: 0)) * 31
        return result + (thirdPartyTransactionId?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdvertisingPortReward) {
            return false
        }
        if (isRewarded != other.isRewarded) {
            return false
        }
        if (userId != other.userId) {
            return false
        }
        if (transactionId != other.transactionId) {
            return false
        }
        return thirdPartyTransactionId == other.thirdPartyTransactionId
    }
}
