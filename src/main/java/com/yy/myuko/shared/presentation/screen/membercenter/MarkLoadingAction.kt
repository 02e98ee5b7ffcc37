/*
 * Reducer for a Load action that raises the loading flag once.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal val markLoadingAction: suspend ChangeableState<MemberCenterState>.(MemberCenterAction.Load) -> ChangedState<MemberCenterState> =
    {
        if (snapshot.isLoading) {
            // Already loading, so returning noChange avoids emitting an identical state.
            noChange()
        } else {
            mutate { copy(isLoading = true) }
        }
    }
