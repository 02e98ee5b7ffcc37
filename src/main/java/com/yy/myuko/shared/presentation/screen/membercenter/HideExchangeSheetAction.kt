/*
 * Reducer that always closes the exchange sheet and clears the preferred level, whatever the
 * current state holds.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal val hideExchangeSheetAction: suspend ChangeableState<MemberCenterState>.(MemberCenterAction.DismissExchangeSheet) -> ChangedState<MemberCenterState> =
    {
        mutate { copy(isExchangeSheetVisible = false, preferredLevelId = null) }
    }
