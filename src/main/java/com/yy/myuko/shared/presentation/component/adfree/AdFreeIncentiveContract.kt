/*
 * The ad-free incentive's frequency reservation and decisions, and the dialog's actions, effects and
 * results.
 */
package com.yy.myuko.shared.presentation.component.adfree

import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplySceneCooldownPolicy

/**
 * A slot granted by [AdFreeIncentiveFrequencyController.request]; it holds the config values it was
 * granted under, so a later check judges it by them.
 */
data class AdFreeIncentiveFrequencyReservation(
    val id: Long,
    val scene: AdFreeIncentiveScene,
    val dateKey: String,
    val dismissCooldownMillis: Long,
    val sceneCooldownPolicy: PrivilegeSupplySceneCooldownPolicy,
    val popupDailyCap: Int,
    val rewardDurationMinutes: Long,
    val rewardLevelName: String?,
)

/** Whether the incentive may show: with its reservation, or skipped with a reason. */
sealed interface AdFreeIncentiveFrequencyDecision {
    data class Show(val reservation: AdFreeIncentiveFrequencyReservation) : AdFreeIncentiveFrequencyDecision
    data class Skip(val reason: AdFreeIncentiveSkipReason) : AdFreeIncentiveFrequencyDecision
}

/** The outcomes the frequency history records. */
enum class AdFreeIncentiveFrequencyResult { Refused, RewardGranted, RewardAborted }

/** How the dialog ended. */
enum class AdFreeIncentiveDialogResult {
    Refused,
    Granted,
    Aborted,
    ;

    companion object {
        /** A failed reward ad ends the dialog like an aborted one. */
        val Failed: AdFreeIncentiveDialogResult get() = Aborted
    }
}

/** The dialog's buttons. */
sealed interface AdFreeIncentiveAction {
    data object SupportClicked : AdFreeIncentiveAction
    data object RefuseClicked : AdFreeIncentiveAction
}

/** One-off effects of [AdFreeIncentiveViewModel]. */
sealed interface AdFreeIncentiveEffect {
    data class Finished(val result: AdFreeIncentiveDialogResult) : AdFreeIncentiveEffect
    data class ShowMessage(val message: Throwable) : AdFreeIncentiveEffect
    data class ShowSuccess(val message: String?) : AdFreeIncentiveEffect
    data class ShowServerReason(val message: String?) : AdFreeIncentiveEffect
}
