/*
 * Changes the selected billing only when the filter config is not loading and billingOptions()
 * offers an entry with that billing value, then restarts paging at page 1.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Applies a billing change after confirming it is currently offered by the billing options. */
class BillingChangeReducer : Reducer<AllFilmState, AllFilmAction.ChangeBilling>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.ChangeBilling,
    ): ChangedState<AllFilmState> =
        if (snapshot.isFilterConfigLoading || snapshot.billingOptions().none { it.billing == action.billing }) {
            // An unoffered billing value, or one chosen while filters load, is dropped without
            // change.
            noChange()
        } else {
            mutate {
                copy(
                    isLoading = true,
                    endReached = false,
                    page = 1,
                    isLoadingMore = false,
                    selectedBilling = action.billing,
                )
            }
        }
}
