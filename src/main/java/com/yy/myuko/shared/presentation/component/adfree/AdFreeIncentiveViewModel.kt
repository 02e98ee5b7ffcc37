/*
 * Handles the ad-free incentive dialog's actions: support starts the reward ad task with a loading
 * flag set, and refuse ends the dialog as refused. Handlers are registered by action class in
 * init. A reward run collects steps, keeps the latest outcome and refreshes membership on a grant;
 * a finally block always clears the flag and posts one Finished effect.
 */
package com.yy.myuko.shared.presentation.component.adfree

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdFreeIncentiveViewModel : AbsMviViewModel<AdFreeIncentiveState, Any, AdFreeIncentiveEffect>(), KoinComponent {

    private val adTaskRewardRunner: AdTaskRewardRunner by inject()
    private val refreshMembership: RefreshMembershipUseCase by inject()

    override val initialState: AdFreeIncentiveState = AdFreeIncentiveState()

    init {
        val supportClickedHandler: suspend (AdFreeIncentiveAction.SupportClicked) -> Unit = {
            updateState { copy(isRequestingAd = true) }
            runAdFreeTask()
        }
        // The map stores handlers typed for Any, so this entry is only correct when it is called
        // with a SupportClicked, which matches its key.
        @Suppress("UNCHECKED_CAST")
        actionHandlers[AdFreeIncentiveAction.SupportClicked::class] = supportClickedHandler as suspend (Any) -> Unit

        val refuseClickedHandler: suspend (AdFreeIncentiveAction.RefuseClicked) -> Unit = {
            poseEffect(AdFreeIncentiveEffect.Finished(AdFreeIncentiveDialogResult.Refused))
        }
        @Suppress("UNCHECKED_CAST")
        actionHandlers[AdFreeIncentiveAction.RefuseClicked::class] = refuseClickedHandler as suspend (Any) -> Unit
    }

    private suspend fun refreshMembershipAfterReward() {
        refreshMembership()
    }

    private suspend fun runAdFreeTask() {
        // Starts as Aborted, so a flow that completes or throws without a Granted or Failed step
        // reports Aborted.
        var result: AdFreeIncentiveDialogResult = AdFreeIncentiveDialogResult.Aborted
        try {
            adTaskRewardRunner.run(PrivilegeSupplyConfig.TASK_CODE).collect { step ->
                when (step) {
                    is AdTaskOutcome.Granted -> {
                        result = AdFreeIncentiveDialogResult.Granted
                        // The refresh runs inside collection, so the next step waits until it
                        // returns; a later Failed step would still overwrite the result.
                        refreshMembershipAfterReward()
                    }
                    is AdTaskOutcome.Failed -> result = AdFreeIncentiveDialogResult.Failed
                    else
                    -> Unit
                }
            }
        } finally {
            // Always clear the loading flag and report the outcome, even on failure.
            updateState { copy(isRequestingAd = false) }
            poseEffect(AdFreeIncentiveEffect.Finished(result))
        }
    }

    private companion object
}
