/*
 * Reducer that opens the exchange sheet for logged-in users and records the level to preselect;
 * guests get a login prompt instead.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.login.LoginEvent

internal fun MemberCenterViewModel.showExchangeSheetAction(): suspend ChangeableState<MemberCenterState>.(MemberCenterAction.ShowExchangeSheet) -> ChangedState<MemberCenterState> =
    { action ->
        if (snapshot.isLoggedIn) {
            mutate { copy(isExchangeSheetVisible = true, preferredLevelId = action.preferredLevelId) }
        } else {
            // This side effect runs before noChange, so the sheet stays hidden while the login
            // overlay appears.
            loginOverlay.show(LoginEvent.Generic("登录后即可兑换会员"))
            noChange()
        }
    }
