/*
 * Reducer that folds an observed profile into member center state, writing only its avatar URL; a
 * null profile or a null avatar becomes an empty string before it is compared with the stored one.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.profile.model.UserProfile

// Only takes over an avatar change for the profile of the current session.
internal val applyAvatarAction: suspend ChangeableState<MemberCenterState>.(UserProfile?) -> ChangedState<MemberCenterState> =
    { profile ->
        val avatarUrl = profile?.avatar.orEmpty()
        if (snapshot.isLoggedIn &&
            profile?.memberCenterSessionKey() == snapshot.authSessionKey &&
            avatarUrl != snapshot.userAvatar
        ) {
            mutate { copy(userAvatar = avatarUrl) }
        } else {
            // Equal URLs also land here, so repeated profile emissions produce no new state.
            noChange()
        }
    }
