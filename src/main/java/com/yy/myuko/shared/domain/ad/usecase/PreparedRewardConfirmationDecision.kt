/*
 * Models the possible outcomes of preparing a reward confirmation as a sealed set, so an
 * exhaustive `when` must handle every variant.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.PreparedRewardConfirmation

sealed interface PreparedRewardConfirmationDecision {
    data class Ready(val confirmation: PreparedRewardConfirmation) : PreparedRewardConfirmationDecision
    /**
     * Holds the decision that applies without renewal, which can be any variant, even another
     * NotLoggedIn.
     */
    data class NotLoggedIn(val withoutRenewal: PreparedRewardConfirmationDecision) : PreparedRewardConfirmationDecision
    data class Rejected(val message: String) : PreparedRewardConfirmationDecision
    data object Fallback : PreparedRewardConfirmationDecision
}
