/*
 * State, actions and effects of the welfare hub (the activity list with claim buttons).
 */
package com.yy.myuko.shared.presentation.screen.welfare.hub

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity

@Stable
data class WelfareHubState(
    val isLoading: Boolean = true,
    val activities: List<WelfareActivity> = emptyList(),
    val totalActivities: Int = 0,
    /** The activity whose claim is in flight; one at a time. */
    val claimingActivityId: String? = null,
    /** The promo-code activity whose code dialog is open. */
    val promoCodeDialogActivity: WelfareActivity? = null,
)

sealed interface WelfareHubAction {
    data object Load : WelfareHubAction

    data class ClaimActivity(val activityId: String, val promoCode: String = "") : WelfareHubAction

    data class ShowPromoCodeDialog(val activity: WelfareActivity) : WelfareHubAction

    data object DismissPromoCodeDialog : WelfareHubAction

    data class SubmitPromoCode(val activityId: String, val promoCode: String) : WelfareHubAction
}

sealed interface WelfareHubEffect {
    data class ShowMessage(val message: String) : WelfareHubEffect

    data class ClaimSuccess(val message: String) : WelfareHubEffect
}

/** How an activity's status button looks. */
internal data class StatusButtonStyle(
    val text: String,
    val bgColor: Color,
    val textColor: Color,
    val enabled: Boolean,
)
