/*
 * Drives the welfare hub screen. It loads the hub's activities into state when created and on
 * Load, and claims an activity either directly or through a promo code dialog whose target
 * activity is kept in state. Actions are routed through actionHandlers keyed by action class. Work
 * runs in backgroundScope, and results reach the UI as state copies plus one-shot effects for
 * messages.
 */
package com.yy.myuko.shared.presentation.screen.welfare.hub

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.welfare.usecase.ClaimActivityUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfareHubUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelfareHubViewModel : AbsMviViewModel<WelfareHubState, Any, WelfareHubEffect>(), KoinComponent {
    private val getWelfareHubUseCase: GetWelfareHubUseCase by inject()
    private val claimActivityUseCase: ClaimActivityUseCase by inject()

    override val initialState = WelfareHubState()

    init {
        // Loading starts as soon as the view model is constructed, so the screen needs no initial
        // Load action; Load afterwards acts as a refresh.
        loadData()
        actionHandlers[WelfareHubAction.Load::class] = { loadData() }
        actionHandlers[WelfareHubAction.ClaimActivity::class] = { action ->
            claimActivity(action.activityId, action.promoCode)
        }
        actionHandlers[WelfareHubAction.ShowPromoCodeDialog::class] = { action ->
            updateState { copy(promoCodeDialogActivity = action.activity) }
        }
        actionHandlers[WelfareHubAction.DismissPromoCodeDialog::class] = {
            updateState { copy(promoCodeDialogActivity = null) }
        }
        // The claim targets the activity stored when the dialog was shown; if no dialog activity
        // is set, the submitted code is silently dropped.
        actionHandlers[WelfareHubAction.SubmitPromoCode::class] = { action ->
            state.value.promoCodeDialogActivity?.let { activity ->
                claimActivity(activity.id, action.promoCode)
            }
        }
    }

    private fun claimActivity(activityId: String, promoCode: String) {
        // Only one claim runs at a time: while claimingActivityId is set, any further claim
        // request returns without calling the use case.
        if (state.value.claimingActivityId != null) return
        updateState { copy(claimingActivityId = activityId) }
        backgroundScope.launch {
            claimActivityUseCase(activityId, promoCode).fold(
                ifLeft = { failure ->
                    poseEffect(WelfareHubEffect.ShowMessage(failure.message))
                    updateState { copy(claimingActivityId = null) }
                },
                ifRight = { result ->
                    poseEffect(WelfareHubEffect.ClaimSuccess(result.message))
                    updateState {
                        copy(
                            claimingActivityId = null,
                            activities = activities.map { activity ->
                                if (activity.id == activityId) {
                                    // Updates the claimed activity locally instead of reloading,
                                    // e.g. claimCount 2 and remainingQuota 1 become 3 and 0, and a
                                    // quota already at 0 stays 0 instead of going to -1.
                                    activity.copy(
                                        claimed = true,
                                        claimCount = activity.claimCount + 1,
                                        remainingQuota = (activity.remainingQuota - 1).coerceAtLeast(0)
                                    )
                                } else {
                                    activity
                                }
                            }
                        )
                    }
                }
            )
        }
    }

    private fun loadData() {
        backgroundScope.launch {
            updateState { copy(isLoading = true) }
            getWelfareHubUseCase().fold(
                ifLeft = { failure ->
                    poseEffect(WelfareHubEffect.ShowMessage(failure.message))
                    updateState { copy(isLoading = false) }
                },
                ifRight = { hub ->
                    updateState {
                        copy(
                            isLoading = false,
                            activities = hub.activities,
                            totalActivities = hub.totalActivities
                        )
                    }
                }
            )
        }
    }
}
